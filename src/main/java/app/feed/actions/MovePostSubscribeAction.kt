/*
 * Serializable MNAction that replays a subscribing post move: running it calls the fragment
 * model's movePost with the flag true and a DispatchWithArgAction, imported as DialogAction, built
 * from the dialog, onPostMoved and kind 3.
 */
package app.feed.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.SmallDialog

import app.dispatch4.DispatchWithArgAction as DialogAction

import java.io.Serializable

/**
 * Moves the post into [space] with the subscription flag set.
 */
class MovePostSubscribeAction(
    val fragment: MovePostFragmentModel,
    val handler: SubscriptionHandler,
    val space: Tag,
    val dialog: SmallDialog,
    val onPostMoved: MNAction,
) : MNAction, Serializable {

    override fun runThrows() {
        // Only the flag and the completion action differ from MovePostAction.
        fragment.movePost(
            handler,
            space,
            true,
            DialogAction(dialog, onPostMoved, 3)
        )
    }
}
