/*
 * Click listener that, for kind 0, opens the full member list of a face explorer, and for any
 * other kind applies a canned background to the current user and then closes the cover-photo
 * dialog.
 */
package app.listeners

import android.view.View
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.profile.screens.CoverPhotoDialog

class DispatchingClickListener(
    val first: Any?,
    val second: Any?,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (first as FaceExplorerComponent).showAllMembers(second as List<MemberData>)
            else -> {
                val setter = first as CoverPhotoDialog.CannedBackgroundSetter
                User.current().setNewCannedBackground(second as String)
                setter.dialog.dismiss()
            }
        }
    }
}
