/*
 * Runs one of five unrelated operations chosen by kind, using two untyped payloads, first and
 * second, each cast to the type its branch expects. Callers invoke run(), which hands the object
 * to ActionDispatcher.dispatch. The branch work lives in runThrows. A payload of the wrong type
 * fails its cast with ClassCastException.
 */
package app.listeners

import android.os.ParcelFileDescriptor
import app.dispatch4.ActionDispatcher
import app.callbacks6.ErrorConsumer
import app.members.BlacklistSuccessCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Person
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.InputStream
import java.io.Serializable

class DispatchingAction(
    val first: Any?,
    val second: Any?,
    val kind: Int
) : MNAction, Serializable {

    @Throws(Throwable::class)
    override fun runThrows() {
        when (kind) {
            // Nothing happens when no avatar is selected; otherwise the member and the selected
            // avatar are passed to updateFollowButton.
            0 -> {
                (first as FaceExplorerComponent).selectedAvatar?.let {
                    first.updateFollowButton(second as MemberData, it)
                }
            }
            1 -> (first as PostDetailFragment.CommentActionHandler).bindCommentActions(second as CommentComponent)
            2 -> (first as LiveSpaceParticipantsFragment).liveSpace.participantPresence.searchTerm = (second as SearchBarModel).searchTerm
            3 -> {
                // The stream is closed before the descriptor, and both go through AssetHandler's
                // close helpers.
                AssetHandler.safelyCloseInputStream(first as InputStream)
                AssetHandler.safelyCloseParcelFileDescriptor(second as ParcelFileDescriptor)
            }
            else -> {
                // Every kind outside 0 to 3 lands here, so kind 7 also blacklists. The dark
                // loading dialog is shown before the request starts, and the success callback
                // receives the person and the consumer from second.
                val person = first as Person
                LoadingDialog.showDark()
                NetworkPresenter
                    .blacklistMember(FragmentNavigator.getCurrentFragment(), person.id,
                        BlacklistSuccessCallback(person, second as MNConsumer<Any?>), ErrorConsumer.showGenericError)
            }
        }
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }
}
