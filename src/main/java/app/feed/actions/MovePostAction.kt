/*
 * Wraps one post-move request as a serializable MNAction whose public fields hold everything the
 * call needs, so running it rebuilds the call to the fragment model's movePost.
 */
package app.feed.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.SmallDialog

import java.io.Serializable

/**
 * Moves the post into [space] without the subscription flag, then dismisses [dialog] and runs
 * [onPostMoved].
 */
class MovePostAction(
    val fragment: MovePostFragmentModel,
    val handler: SubscriptionHandler,
    val space: Tag,
    val dialog: SmallDialog,
    val onPostMoved: MNAction,
) : MNAction, Serializable {

    override fun runThrows() {
        // Kind 0 selects the branch of PostMoveDismissAction that treats its two arguments as the
        // dialog and the follow-up action.
        fragment.movePost(
            handler,
            space,
            false,
            PostMoveDismissAction(dialog, onPostMoved, 0)
        )
    }
}
