package app.runnable

import com.google.android.exoplayer2.scheduler.RequirementsWatcher
import com.syrino.android.features.feed.screens.PostDetailFragment
import org.amazon.chime.webrtc.SurfaceTextureHelper

/**
 * Runs one of several actions on [target], chosen by [kind].
 */
class ActionRunnable(
    private val target: Any,
    private val kind: Int
) : Runnable {

    /**
     * Only kinds 0 and 1 have their own targets; any other value casts target to
     * SurfaceTextureHelper, and a mismatched target throws ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Re-checks the requirements and notifies the listener when the result changed
                val watcher = (target as RequirementsWatcher.c_2).`this$0`
                if (watcher.g != null) {
                    val notMetRequirements = watcher.requirements.getNotMetRequirements(watcher.context)
                    // An unchanged result is skipped, so the listener sees only real changes.
                    if (watcher.notMetRequirements != notMetRequirements) {
                        // The new state is stored before notifying, so the listener reads it from
                        // the watcher.
                        watcher.notMetRequirements = notMetRequirements
                        watcher.listener.onRequirementsStateChanged(watcher, notMetRequirements)
                    }
                }
            }
            1 -> {
                val fragment = target as PostDetailFragment
                fragment.scrollToComment(fragment.scrollToCommentId)
                // Cleared only after scrollToComment has already read the id.
                fragment.scrollToCommentId = -1L
            }
            else -> SurfaceTextureHelper.g(target as SurfaceTextureHelper)
        }
    }
}
