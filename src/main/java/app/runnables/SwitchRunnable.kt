package app.runnables

import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper
import com.google.android.exoplayer2.ui.b_2
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.Constants
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.TraceMetric
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.PromptFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import java.util.ArrayList
import org.amazon.chime.webrtc.EglRenderer
import timber.log.Timber

/**
 * One runnable serves several targets. kind picks the branch, and target must be the class that
 * branch casts to, or run throws ClassCastException. Every kind other than 0 to 4 takes the last
 * branch.
 */
class SwitchRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as ContentLoadingProgressBar).run {
                this.t = true
                this.removeCallbacks(this.v)
                this.s = false
                // If q was 200 ms ago, diff is 200, so the hide is posted 300 ms later and the
                // spinner stays up for 500 ms in all.
                val diff: Long = System.currentTimeMillis() - this.q
                if (diff >= 500L || this.q == -1L) {
                    // The progress spinner has been shown long enough
                    // OR was not shown yet. If it wasn't shown yet,
                    // it will just never be shown.
                    setVisibility(View.GONE)
                } else {
                    // The progress spinner is shown, but not long enough,
                    // so put a delayed message in to hide it when its been
                    // shown long enough.
                    if (!this.r) {
                        postDelayed(this.u, 500L - diff)
                        // Setting r keeps a later run from posting a second delayed hide while one
                        // is already pending.
                        this.r = true
                    }
                }
            }
            1 -> (target as HlsSampleStreamWrapper).run {
                R = true
                i()
            }
            2 -> (target as b_2).m()
            3 -> (target as AppStartTrace).run {
                // The whole trace spans v to y. The subtraces split that span at w and x, so their
                // three durations add up to the total.
                val traceMetric: TraceMetric.Builder = TraceMetric.newBuilder()
                        .setName(Constants.TraceNames.APP_START_TRACE_NAME.toString())
                        .setClientStartTimeUs(v.micros)
                        .setDurationUs(v.getDurationMicros(y))

                // A capacity of 3 matches the three subtraces added below.
                val subtraces = ArrayList<TraceMetric>(3)
                subtraces.add(TraceMetric.newBuilder()
                        .setName(Constants.TraceNames.ON_CREATE_TRACE_NAME.toString())
                        .setClientStartTimeUs(v.micros)
                        .setDurationUs(v.getDurationMicros(w))
                        .build())
                subtraces.add(TraceMetric.newBuilder()
                        .setName(Constants.TraceNames.ON_START_TRACE_NAME.toString())
                        .setClientStartTimeUs(w.micros)
                        .setDurationUs(w.getDurationMicros(x))
                        .build())
                subtraces.add(TraceMetric.newBuilder()
                        .setName(Constants.TraceNames.ON_RESUME_TRACE_NAME.toString())
                        .setClientStartTimeUs(x.micros)
                        .setDurationUs(x.getDurationMicros(y))
                        .build())
                traceMetric.addAllSubtraces(subtraces).addPerfSessions(z.build())
                r.log(traceMetric.build(), ApplicationProcessState.FOREGROUND_BACKGROUND)
            }
            4 -> (target as ProfileEditFragment).run {
                Timber.d("Launching Segment Editor...")
                val fragment: PromptFragment = SearchSegmentFragment()
                fragment.setSaveOnServer(false)
                FragmentNavigator.showFragment(fragment)
            }
            else -> EglRenderer.f(target as EglRenderer)
        }
    }
}
