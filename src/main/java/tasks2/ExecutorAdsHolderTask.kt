package tasks2

import android.view.View


import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.onboarding.screens.NetworkCategoryAdapter
import com.syrino.android.features.onboarding.screens.NetworkCategoryViewHolder


// Runs one of several small posted tasks, chosen by kind.
class ExecutorAdsHolderTask(val first: Any?, val second: Any?, val kind: Int) : Runnable {
    /**
     * Kinds 0, 1 and 3 need a non-null first. Kind 2 accepts a null view.
     */
    override fun run() {
        when (kind) {
            // androidx LocationManagerCompat's GNSS listener transport (k_2) and exoplayer's
            // AdsMediaSource internals (shrunk members) stood here
            0, 1 -> throw IllegalStateException("outside library code, not part of this app")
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
