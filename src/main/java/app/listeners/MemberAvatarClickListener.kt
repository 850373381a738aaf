/*
 * Click listener that forwards the clicked view, which must be an AsyncCircularImageView, together
 * with its member to onAvatarSelected.
 */
package app.listeners

import android.view.View
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.ui.views.AsyncCircularImageView

class MemberAvatarClickListener(
    val component: FaceExplorerComponent,
    val member: MemberData
) : View.OnClickListener {
  override fun onClick(view: View) {
    component.onAvatarSelected(view as AsyncCircularImageView, member)
  }
}
