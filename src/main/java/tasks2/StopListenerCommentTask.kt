package tasks2

import androidx.core.location.LocationManagerCompat

import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.screens.PostDetailFragment

import java.util.concurrent.Executor

// Runs one of several small posted tasks, chosen by kind.
class StopListenerCommentTask(val first: Any?, val second: Any?, val kind: Int) : Runnable {
    /**
     * Kind 0 expects the listener and an Executor; any other kind expects a PostDetailFragment and
     * a Comment.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val transport = first as LocationManagerCompat.h
                val executor = second as Executor?
                // Only report while the listener is still bound to this executor.
                if (transport.c === executor) {
                    transport.b.onStopped()
                }
            }
            else -> (first as PostDetailFragment).scrollToComment((second as Comment).id)
        }
    }
}
