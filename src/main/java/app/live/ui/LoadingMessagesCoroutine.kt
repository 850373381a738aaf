package app.live.ui

import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Cycles messages until isCountDown is set, shows the end message, then one number per second
 * before finishing.
 */
suspend fun loadingMessagesCoroutine(component: LiveBroadcastLoadingComponent) {
    var job: Job
    while (!component.isCountDown) {
        if ((component.model as LiveBroadcastLoadingModel).messagesList.isNotEmpty()) {
            // loadingMode wraps back to 0 after the last message: with 3 messages the order is 0,
            // 1, 2, 0, 1…
            if (component.loadingMode >= (component.model as LiveBroadcastLoadingModel).messagesList.size) {
                component.loadingMode = 0
            }
            job = component.showMessage(
                (component.model as LiveBroadcastLoadingModel).messagesList[component.loadingMode++],
                component.model.messageFrequencyMillis
            )
            job.join()
        } else {
            delay(component.model.messageFrequencyMillis)
        }
    }
    job = component.showMessage(
        component.model.endMessage,
        component.model.endMessageMillis
    )
    job.join()

    component.isProgressHidden = true

    // starting count down seconds
    while (component.countDown > 0) {
        // The post-decrement shows the value before lowering it: from 3 it shows "3", "2", "1" and
        // stops at 0.
        job = component.showMessage(
            "${component.countDown--}",
            1000L
        )
        job.join()
    }
    component.stopLoadingAndFinish()
}
