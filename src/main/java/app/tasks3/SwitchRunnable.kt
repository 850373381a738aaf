package app.tasks3

import androidx.constraintlayout.helper.widget.Carousel
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.FlushReason
import com.facebook.appevents.suggestedevents.ViewObserver
import com.google.android.exoplayer2.scheduler.RequirementsWatcher
import com.google.android.exoplayer2.ui.b_2
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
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
            0 -> {
                val carousel = target as Carousel
                // The duration is set before either transition, so both branches run with L.
                carousel.y.setTransitionDuration(carousel.L)
                if (carousel.K < carousel.x) {
                    carousel.y.transitionToState(carousel.D, carousel.L)
                } else {
                    carousel.y.transitionToState(carousel.E, carousel.L)
                }
                return
            }
            1 -> {
                (target as FontRequestEmojiCompatConfig.a_2).b()
                return
            }
            2 -> {
                val flushReason = target as FlushReason
                AppEventQueue.e(flushReason)
                return
            }
            3 -> {
                val viewObserver = target as ViewObserver
                ViewObserver.a(viewObserver)
                return
            }
            4 -> {
                val watcher = (target as RequirementsWatcher.c_2).`this$0`
                // Re-check the requirements and report only when they changed
                if (watcher.g != null && (watcher.f and 3) != 0) {
                    val notMetRequirements = watcher.c.getNotMetRequirements(watcher.a)
                    // f is updated before the listener is called, so the callback already sees the
                    // new state. An unchanged result sends no callback.
                    if (watcher.f != notMetRequirements) {
                        watcher.f = notMetRequirements
                        watcher.b.onRequirementsStateChanged(watcher, notMetRequirements)
                    }
                }
                return
            }
            5 -> {
                val layoutManager = target as b_2
                layoutManager.k(2)
                return
            }
            6 -> {
                val view = target as SphericalGLSurfaceView
                val surface = view.x
                // Listeners hear that the surface is destroyed before the surface and its texture
                // are released.
                if (surface != null) {
                    for (listener in view.q) {
                        listener.onVideoSurfaceDestroyed(surface)
                    }
                }
                val surfaceTexture = view.w
                if (surfaceTexture != null) {
                    surfaceTexture.release()
                }
                if (surface != null) {
                    surface.release()
                }
                // Both fields are cleared after release, so a second run finds nulls and releases
                // nothing.
                view.w = null
                view.x = null
                return
            }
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
