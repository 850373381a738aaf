package app.tasks2

import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.screens.PostDetailFragment
import tasks2.StopListenerCommentTask

// `method` selects which of the merged callback bodies runs.
class DeferredRunnable(val self: Any?, val arg: Any?, val method: Int) : Runnable {
    override fun run() {
        when (method) {
            // Facebook SDK's InAppPurchaseBillingClientWrapper internals stood here. Any other value
            // requires a PostDetailFragment and a Comment, or the casts throw.
            0 -> throw IllegalStateException("outside library code, not part of this app")
            else -> {
                val r = self as PostDetailFragment
                val comment = arg as Comment
                r.composer.focus()
                // The comment task is posted 500 ms after the composer is focused, rather than run
                // at once.
                val delayedAction = StopListenerCommentTask(r, comment, 1)
                r.runWithDelay(delayedAction, 500L)
            }
        }
    }
}
