/*
 * In mode 0, jumps a post detail list to its last item. ComposerFocusTask schedules this mode
 * after focusing the composer; any other mode throws.
 */
package app.feed.callbacks

import com.syrino.android.features.feed.screens.PostDetailFragment


class PostScrollTask(
            val target: Any,
            val mode: Int,
        ) : Runnable {
    override fun run() {
        when (mode) {
            // With an empty adapter the position passed is -1.
            0 -> {
                (target as PostDetailFragment).scrollToPosition(target.recyclerAdapter.itemCount - 1)
            }

            // Chime's webrtc SurfaceTextureHelper internals stood here
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
