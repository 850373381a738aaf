package app.runnable

import com.syrino.android.features.feed.screens.PostDetailFragment

/**
 * Runs one of several actions on [target], chosen by [kind].
 */
class ActionRunnable(
    private val target: Any,
    private val kind: Int
) : Runnable {

    /**
     * Only kind 1 is the app's (a PostDetailFragment); the other kinds held library code.
     */
    override fun run() {
        when (kind) {
            // exoplayer's RequirementsWatcher internals (its network callback c_2) stood here
            0 -> throw IllegalStateException("outside library code, not part of this app")
            1 -> {
                val fragment = target as PostDetailFragment
                fragment.scrollToComment(fragment.scrollToCommentId)
                // Cleared only after scrollToComment has already read the id.
                fragment.scrollToCommentId = -1L
            }
            // Chime's webrtc SurfaceTextureHelper internals stood here
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
