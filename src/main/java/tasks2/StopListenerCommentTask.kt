package tasks2


import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.screens.PostDetailFragment


// Runs one of several small posted tasks, chosen by kind.
class StopListenerCommentTask(val first: Any?, val second: Any?, val kind: Int) : Runnable {
    /**
     * Kind 0 expects the listener and an Executor; any other kind expects a PostDetailFragment and
     * a Comment.
     */
    override fun run() {
        when (kind) {
            // androidx LocationManagerCompat's GNSS listener transport (h) internals stood here
            0 -> throw IllegalStateException("outside library code, not part of this app")
            else -> (first as PostDetailFragment).scrollToComment((second as Comment).id)
        }
    }
}
