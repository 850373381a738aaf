/*
 * Runs one deferred UI step chosen by taskType when executed as a Runnable. Type 0 reports a
 * prepared DownloadHelper to its callback. Any type other than 0 or 1 keeps the caret visible for
 * an onboarding view holder.
 */
package app.media3

import com.google.android.exoplayer2.offline.DownloadHelper
import com.syrino.android.features.onboarding.screens.NetworkCategoryAdapter
import com.syrino.android.features.onboarding.screens.NetworkCategoryViewHolder

class DeferredUiTask: Runnable {

    private val taskType: Int
    private val param1: Any
    private val param2: Any

    /**
     * param1 and param2 must match the casts in run for the given taskType, or run throws
     * ClassCastException.
     */
    constructor(param1: Any, param2: Any, taskType: Int) {
        this.param1 = param1
        this.param2 = param2
        this.taskType = taskType
    }

    override fun run() {
        when (taskType) {
            DOWNLOAD_HELPER_PREPARED -> {
                (param2 as DownloadHelper.Callback).onPrepared(
                    param1 as DownloadHelper
                )
            }

            // exoplayer's AdsMediaSource internals (shrunk members) stood here
            PREPARED_AD_META -> throw IllegalStateException("outside library code, not part of this app")

            else -> (param1 as NetworkCategoryAdapter).keepCaretVisible(
                (param2 as NetworkCategoryViewHolder)
            )
        }
    }

    companion object
    {
        val DOWNLOAD_HELPER_PREPARED = 0
        val PREPARED_AD_META = 1
    }
}
