package app.runnables2

import android.view.View
import android.view.ViewGroup
import androidx.room.InvalidationTracker
import com.google.android.exoplayer2.StreamVolumeManager
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.R
import com.syrino.android.ui.components.recycler.ComponentAdapter
import java.util.Arrays

// Runs one of several actions on the target, chosen by kind
class RefreshRunnable(target: Any, kind: Int) : Runnable {
    val kind: Int = kind
    val target: Any = target

    override fun run() {
        when (kind) {
            0 -> {
                val tracker = target as InvalidationTracker
                // The tracker lock is taken before the lock on i. Any other code that holds both
                // must use the same order, or it can deadlock.
                synchronized(tracker) {
                    tracker.g = false
                    val observedTables = tracker.i
                    synchronized(observedTables) {
                        // Every flag in b is cleared and d is set under i's lock, so other holders
                        // of that lock see both changes together.
                        Arrays.fill(observedTables.b, false)
                        observedTables.d = true
                    }
                }
                return
            }
            1 -> {
                val volumeManager = target as StreamVolumeManager
                volumeManager.e()
                return
            }
            2 -> {
                val layoutManager = target as com.google.android.exoplayer2.ui.b_2
                val controlsGroup: ViewGroup? = layoutManager.e
                if (controlsGroup != null) {
                    // A shows the controls. Otherwise they are INVISIBLE, which hides them but
                    // keeps their layout space.
                    controlsGroup.visibility = if (layoutManager.A) View.VISIBLE else View.INVISIBLE
                }
                val timeBar: View? = layoutManager.j
                if (timeBar != null) {
                    val layoutParams = timeBar.layoutParams as ViewGroup.MarginLayoutParams
                    val dimensionPixelSize = layoutManager.a.resources
                        .getDimensionPixelSize(R.dimen.exo_styled_progress_margin_bottom)
                    layoutParams.bottomMargin = if (layoutManager.A) 0 else dimensionPixelSize
                    // Reassigning layoutParams makes the view apply the changed bottom margin.
                    layoutManager.j.layoutParams = layoutParams
                    val currentTimeBar = layoutManager.j
                    if (currentTimeBar is DefaultTimeBar) {
                        if (layoutManager.A) {
                            currentTimeBar.hideScrubber(true)
                        } else {
                            val state = layoutManager.z
                            // When A is false, a z of 1 calls hideScrubber(false), 3 leaves the
                            // scrubber as it is, and any other value shows it.
                            if (state == 1) {
                                currentTimeBar.hideScrubber(false)
                            } else if (state != 3) {
                                currentTimeBar.showScrubber()
                            }
                        }
                    }
                }
                for (view in layoutManager.y) {
                    // A view in y is hidden only when A is true and l returns true for it. All
                    // others are shown.
                    view.visibility = if (layoutManager.A && layoutManager.l(view)) View.INVISIBLE else View.VISIBLE
                }
                return
            }
            else -> {
                val adapter = target as ComponentAdapter<*>
                // Rebinds every item; no finer-grained change notification is sent.
                adapter.notifyDataSetChanged()
                return
            }
        }
    }
}
