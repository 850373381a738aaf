/*
 * Responds to the comment option on a post card. When FeedContext treats the stored feedContext as
 * detail mode, it reports a MoreMenuResult built from 2 to onDismiss through
 * MNCallback.safeInvoke. Otherwise it opens the post through PostNavigationBuilder with a new
 * comment started. run passes the action to ActionDispatcher.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.models.utils.MoreMenuResult
import java.io.Serializable
import timber.log.Timber

class CommentSelectAction : MNAction, Serializable {

    val card: PostCard
    val feedContext: Int
    val onDismiss: MNConsumer<Any?>
    constructor(feedContext: Int, onDismiss: MNConsumer<Any?>, card: PostCard) {
        this.feedContext = feedContext
        this.onDismiss = onDismiss
        this.card = card
    }

    override fun runThrows() {
        val card = card
        val feedContext = feedContext
        val onDismiss = onDismiss
        Timber.d("(New) Comment Selected")
        // This check alone picks between the two paths. onDismiss is never called on the
        // navigation path.
        if(FeedContext.isDetailMode(feedContext)) {
            MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(2))
        } else {
            PostNavigationBuilder()
                .withPostCard(card)
                .withStartNewComment()
                .go()
        }
    }

    override fun run() {
        app.dispatch4.ActionDispatcher.dispatch(this)
    }
}
