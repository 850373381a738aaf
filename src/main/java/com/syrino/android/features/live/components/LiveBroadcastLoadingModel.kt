/*
 * Holds the settings for the broadcast loading component: the current mode, the messages to cycle,
 * the timings, the countdown length, and the callback fired when loading finishes.
 */
package com.syrino.android.features.live.components

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.time.Duration
import com.syrino.android.extensions.empty
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@StabilityInferred(parameters = 0)
class LiveBroadcastLoadingModel : BaseComponentModel<LiveBroadcastLoadingModel>() {

    private var mode = 0
    fun getLoadingMode() = mode
    fun setLoadingMode(loadingMode: Int) {
        mode = loadingMode
    }

    var onLoadingFinishes: MNAction? = null

    var endMessage = String.empty()
    var countDownSeconds = 3L
    /**
     * Converts the app-config seconds to milliseconds. endMessageMillis takes this value only at
     * construction, so later changes to the frequency do not carry over to it.
     */
    var messageFrequencyMillis = Duration.secondsToMilliseconds(AppConfig.getCountdownInternalSeconds())
    var endMessageMillis = messageFrequencyMillis
    var messagesList: MutableList<String> = ArrayList()

    /**
     * Marks Int parameters that take INFINITE or COUNTDOWN. It is not kept at runtime, so nothing
     * checks the values.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class LoadingMode {
        companion object {
            const val INFINITE = 0
            const val COUNTDOWN = 1
        }
    }
}
