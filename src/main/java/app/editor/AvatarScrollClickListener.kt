/*
 * Scrolls the avatar bar's recycler view back by one visible width when tapped; the negative x
 * offset moves toward earlier avatars.
 */
package app.editor

import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.views.recycler.MNRecyclerView

class AvatarScrollClickListener(
    private val recyclerView: MNRecyclerView,
    private val avatarBar: AvatarBarComponent
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        recyclerView.smoothScrollBy(-avatarBar.getAvailableWidth(), 0)
    }
}
