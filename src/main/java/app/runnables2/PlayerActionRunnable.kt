package app.runnables2

import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.live.views.ui.LiveVideoView
import com.syrino.android.ui.overlays.tips.TipWithButton

// Runs one of several actions on the target, chosen by kind
class PlayerActionRunnable(target: Any, kind: Int) : Runnable {
    val kind: Int = kind
    val target: Any = target

    /**
     * Kinds above 4 all treat target as a TipWithButton. A target of the wrong type throws
     * ClassCastException.
     */
    override fun run() {
        when (kind) {
            // androidx room's query callback (e_2), exoplayer's PlayerControlView and Firebase
            // Installations internals (shrunk members) stood here
            0, 1, 2 -> throw IllegalStateException("outside library code, not part of this app")
            3 -> {
                val fragment = target as CourseContentFragment
                fragment.scrollToComponent(fragment.lineDivider, true)
                return
            }
            4 -> {
                val liveVideoView = target as LiveVideoView
                val mediaUri = liveVideoView.mediaUri
                // Nothing loads unless both a media URI and a player are present.
                if (mediaUri != null) {
                    val player = liveVideoView.player
                    if (player != null) {
                        player.load(mediaUri)
                    }
                }
                return
            }
            else -> {
                val tip = target as TipWithButton
                tip.setCutoutTarget(tip.tipTarget)
                // Place the overlay below the target when facing up, above it otherwise
                if (tip.isFacingUp) {
                    val y = tip.tipTarget.y
                    // Example: a target at y 100 with height 40 puts the overlay at 140.
                    tip.setOverlayY((tip.tipTarget.height + y).toFloat())
                } else {
                    // Example: a target at y 100 with a layout height of 60 gives 40. Near the top
                    // this can go negative.
                    tip.setOverlayY(tip.tipTarget.y.toFloat() - tip.tipLayout.height)
                }
                // The pointer is centred horizontally on the target whichever way the tip faces.
                tip.tipPointer.x = tip.tipTarget.targetCenterX
                tip.tipTarget.bringTargetViewFront()
                return
            }
        }
    }
}
