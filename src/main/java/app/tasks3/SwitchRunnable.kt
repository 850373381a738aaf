package app.tasks3

import com.syrino.android.ui.components.ImageComponent
import java.util.concurrent.CountDownLatch

// Runs one of several actions on the target, chosen by kind
class SwitchRunnable(target: Any, kind: Int) : Runnable {
    val kind: Int = kind
    val target: Any = target

    /**
     * Each kind casts target to a different type, so a mismatched kind and target throws
     * ClassCastException. Any kind outside 0–7 treats target as a CountDownLatch.
     */
    override fun run() {
        when (kind) {
            // androidx ConstraintLayout's Carousel, emoji2's FontRequestEmojiCompatConfig, Facebook SDK's
            // AppEventQueue and ViewObserver, exoplayer's RequirementsWatcher, StyledPlayerControlView (b_2) and
            // SphericalGLSurfaceView internals (shrunk members) stood here
            0, 1, 2, 3, 4, 5, 6 -> throw IllegalStateException("outside library code, not part of this app")
            7 -> {
                val imageComponent = target as ImageComponent
                imageComponent.setScaleTypeCropTop(true)
                return
            }
            else -> {
                val latch = target as CountDownLatch
                latch.countDown()
                return
            }
        }
    }
}
