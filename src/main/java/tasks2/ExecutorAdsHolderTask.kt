package tasks2

import android.view.View

import androidx.core.location.LocationManagerCompat

import com.google.android.exoplayer2.source.MediaSource.MediaPeriodId
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.onboarding.screens.NetworkCategoryAdapter
import com.syrino.android.features.onboarding.screens.NetworkCategoryViewHolder

import java.util.concurrent.Executor

// Runs one of several small posted tasks, chosen by kind.
class ExecutorAdsHolderTask(val first: Any?, val second: Any?, val kind: Int) : Runnable {
    /**
     * Kinds 0, 1 and 3 need a non-null first. Kind 2 accepts a null view.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val transport = first as LocationManagerCompat.k_2
                val executor = second as Executor?
                // Only report while the listener is still bound to this executor.
                if (transport.b === executor) {
                    transport.a.onStarted()
                }
            }
            1 -> {
                val listener = first as AdsMediaSource.b_2
                val periodId = second as MediaPeriodId
                val source = listener.`this$0`
                // Forwards the period's ad group index and index within that group unchanged.
                source.l.handlePrepareComplete(source, periodId.adGroupIndex, periodId.adIndexInAdGroup)
            }
            2 -> {
                val view = first as View?
                val action = second as () -> Any?
                if (view.isNotNull()) {
                    action()
                }
            }
            else -> (first as NetworkCategoryAdapter).keepCaretVisible((second as NetworkCategoryViewHolder))
        }
    }
}
