/*
 * A single action class whose two constructors choose its work: the Ref constructor sets kind 0
 * and the ArticleComposite constructor sets kind 1. runThrows branches on that kind, and run
 * passes the action to dispatch.
 */
package app.actions4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.components.articles.ArticleComposite
import app.dispatch4.dispatch
import java.io.Serializable
import kotlin.jvm.internal.Ref

/** Declines an RSVP, or finishes an article visit before running the success callback. */
class ResponseAction : MNAction, Serializable {

    /**
     * owner and callback are typed Any so both constructors can share them; their real types
     * follow from kind.
     */
    val owner: Any
    val callback: Any
    val enabled: Boolean
    val kind: Int

    constructor(owner: ArticleComposite, enabled: Boolean, callback: MNAction) {
        this.kind = 1
        this.owner = owner
        this.enabled = enabled
        this.callback = callback
    }

    constructor(owner: Ref.ObjectRef<String>, callback: MNConsumer<Boolean>, enabled: Boolean) {
        this.kind = 0
        this.owner = owner
        this.callback = callback
        this.enabled = enabled
    }

    override fun run() {
        dispatch(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun runThrows() {
        when (kind) {
            0 -> {
                val finalResponse = owner as Ref.ObjectRef<String>
                val updateRsvpAction = callback as MNConsumer<Boolean>
                // Kind 0 writes "no" into the shared reference before the consumer receives
                // enabled.
                finalResponse.element = "no"
                updateRsvpAction.accept(enabled)
            }
            else -> {
                val composite = owner as ArticleComposite
                val onSuccess = callback as MNAction
                val postCard = composite.postCard as CourseItemCard
                // The lesson is marked completed only when the card's criteria include "visited"
                // and enabled is true.
                if (postCard.hasCompletionCriteria("visited") && enabled) {
                    composite.lessonCompleted = true
                }
                // The pending retry (reloadAction) is cleared in either case before onSuccess runs.
                composite.reloadAction = null
                onSuccess.run()
            }
        }
    }
}
