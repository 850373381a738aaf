/*
 * Click listener with two behaviours picked by kind. Kind 0 follows a face explorer member,
 * unfollows them or opens a private chat with them. Any other kind opens a small dialog that
 * offers to save the image at a URL. Network calls go through NetworkPresenter with the adapter's
 * fragment, a success action and an error consumer built on the adapter.
 */
package app.listeners

import android.view.View
import app.actions4.ComponentAction as IndexedCallback
import app.onboarding.callbacks.IndexedConsumer
import app.consumers.FollowMemberConsumer
import app.consumers.MultiplexConsumer
import app.consumers.UnfollowMemberConsumer
import app.handlers.MultiAction
import app.dispatch7.ActionDispatch as CompositeCallbackAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.mb.R
import timber.log.Timber

class FollowOrOptionsClickListener(
    val first: Any?,
    val second: Any?,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val member = first as MemberData
                val adapter = second as FaceExplorerComponent.HorizontalFaceListAdapter
                val user = User.current()
                // A followed member with private chat enabled opens the pair conversation with no
                // loading dialog. A followed member without private chat is unfollowed, and a
                // member not yet followed is followed. Both network paths show the dark loading
                // dialog first.
                if (user.hasFollowedMember(member)) {
                    if (user.isPrivateChatEnabled(member)) {
                        PairConversationDetailFragment.launchForMember(member)
                    } else {
                        LoadingDialog.showDark()
                        // On success, UnfollowMemberConsumer is built from the member id and an
                        // adapter callback with index 3 and is given null. Failures go to
                        // IndexedConsumer with index 2.
                        NetworkPresenter.unFollowUser(adapter.mFragment, member.id,
                                MNAction { UnfollowMemberConsumer(member.id, IndexedCallback(adapter, 3)).accept(null) }, IndexedConsumer(adapter, 2))
                    }
                } else {
                    LoadingDialog.showDark()
                    NetworkPresenter.followUser(adapter.mFragment, member.id,
                            MNAction { FollowMemberConsumer(member.id, MultiAction(adapter, 4)).accept(null) }, MultiplexConsumer(adapter, 4))
                }
            }
            else -> {
                // The dialog is only cast, which fails for a wrong type; its value is not used.
                first as ViewImageDialog
                val url = second as String
                Timber.d("More Options Clicked")
                val builder = SmallDialog.SmallDialogBuilder()
                builder.addAction(ActionWithTitle(R.string.save,
                        CompositeCallbackAction(url, 8)))
                builder.show()
            }
        }
    }
}
