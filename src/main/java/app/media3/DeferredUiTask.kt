package app.media3

import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.util.Assertions
import com.syrino.android.features.onboarding.screens.NetworkCategoryAdapter
import com.syrino.android.features.onboarding.screens.NetworkCategoryViewHolder
import java.util.Arrays

/**
 * param1 and param2 must have the types that taskType expects; a mismatch throws
 * ClassCastException in run.
 */
class DeferredUiTask: Runnable {

    private val taskType: Int
    private val param1: Any
    private val param2: Any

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

            PREPARED_AD_META -> {
                val listener = param1 as AdsMediaSource.c_2
                val adPlaybackState = param2 as AdPlaybackState
                if (!listener.b) {
                    val source = listener.`this$0`
                    val current = source.t
                    if (current == null) {
                        // one shared empty holder array per ad group
                        source.u = arrayOfNulls<Array<AdsMediaSource.a_2>>(adPlaybackState.adGroupCount)
                        // Every slot holds the same zero-length array, so no slot is null.
                        Arrays.fill(source.u, arrayOfNulls<AdsMediaSource.a_2>(0))
                    } else {
                        // u was sized for the first state's group count, so every later state must
                        // keep that count or checkState throws IllegalStateException.
                        Assertions.checkState(adPlaybackState.adGroupCount == current.adGroupCount)
                    }
                    // Assigned before a() and b() are called, so any read of t inside them sees
                    // the new state.
                    source.t = adPlaybackState
                    source.a()
                    source.b()
                }
            }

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
