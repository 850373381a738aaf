/*
 * Removes a post card from the feed with the reason not_interesting, passing onReported and
 * onDismiss straight to DialogUtil.blacklistPostFromFeed. run hands the action to
 * ActionDispatcher, and runThrows makes the call.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class NotInterestingAction : MNAction, Serializable {

    val card: PostCard
    val onReported: MNAction
    val onDismiss: MNConsumer<Any?>
    constructor(card: PostCard, onReported: MNAction, onDismiss: MNConsumer<*>) {
        this.card = card
        this.onReported = onReported
        // A consumer of any type argument is accepted and stored as MNConsumer<Any?>. The cast is
        // unchecked, so nothing is verified at construction.
        this.onDismiss = onDismiss as MNConsumer<Any?>
    }

    override fun runThrows() {
        val card = card
        val onReported = onReported
        val onDismiss = onDismiss
        DialogUtil.blacklistPostFromFeed(card, "not_interesting", onReported, onDismiss)
    }

    override fun run() {
        app.dispatch4.ActionDispatcher.dispatch(this)
    }
}
