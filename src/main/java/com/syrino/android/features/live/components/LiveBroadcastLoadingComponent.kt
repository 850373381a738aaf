/*
 * Runs the loading screen for a live broadcast. A background coroutine cycles through the model's
 * messages while the model is in infinite mode. Once the mode switches to countdown, it counts
 * down one number per second, shows the end message and fires the model's finish callback. Each
 * message is stored in `message` and re-rendered on the main thread, where onPopulateView writes
 * it to the text view and adjusts the progress circle. Detaching cancels the loop and clears the
 * callback.
 */
package com.syrino.android.features.live.components

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.databinding.ComponentLiveBroadcastLoadingBinding
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel.LoadingMode
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

@StabilityInferred(parameters = 0)
class LiveBroadcastLoadingComponent(
    model: LiveBroadcastLoadingModel
) : BaseComponent<LiveBroadcastLoadingComponent, LiveBroadcastLoadingModel>(model) {

    private val binding by AutoComponentViewBinding(this) {
        ComponentLiveBroadcastLoadingBinding.bind(rootView)
    }

    /**
     * The single message loop started by onPopulateView. It is cancelled by stopLoadingAndFinish
     * and on detach.
     */
    private var loadingJob: Job? = null
    /**
     * Set to true by onPopulateView when the model is in COUNTDOWN mode. The loop checks it to
     * stop cycling messages.
     */
    var isCountDown = false

    /**
     * Set by the loop just before counting starts. In countdown mode, onPopulateView hides the
     * progress circle only once this flag is set.
     */
    var isProgressHidden = false
    /**
     * Copied from the model once, at construction, and counted down in place. With the default of
     * 3, the loop shows "3", "2" and "1" for 1000 ms each.
     */
    var countDown = model.countDownSeconds
    @set:JvmName("assignLoadingMode") var loadingMode = 0
    var message = String.empty()

    /**
     * Stores the mode on the model and re-renders. The loop notices COUNTDOWN only at its next
     * check, after the current message's wait ends.
     */
    fun setLoadingMode(@LoadingMode mode: Int) {
        model.setLoadingMode(mode)
        GlobalScope.launch(Dispatchers.Main) {
            renderAndPopulate()
        }
    }

    /**
     * Returns a job that ends after `millis`, and callers join it to pace the sequence. A null or
     * empty message returns at once without changing the text, so there is no wait.
     */
    fun showMessage(message: String?, millis: Long): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            if (message.isNullOrEmpty()) return@launch

            Timber.d("showing message $message for $millis milliseconds")
            this@LiveBroadcastLoadingComponent.message = message

            renderAndPopulate()
            delay(millis)
        }
    }

    /**
     * The loop calls this as its last step. Cancelling its own job does not stop the
     * non-suspending callback that follows.
     */
    fun stopLoadingAndFinish() {
        loadingJob?.cancel()
        model.onLoadingFinishes?.run()
    }

    override fun onPopulateView() {
        val mode = model.getLoadingMode()
        if (mode == LoadingMode.COUNTDOWN) {
            isCountDown = true
            if (isProgressHidden) {
                binding.progressCircle.gone()
                binding.messageText.setTextAppearance(R.style.TextStyle1_Grey1_Bold_Center)
            }
        } else if (mode == LoadingMode.INFINITE) {
            isCountDown = false
            binding.progressCircle.visible()
            binding.messageText.setTextAppearance(R.style.TextStyle3_Grey1_Bold_Center)
        }

        binding.messageText.setText(message)

        // A loop starts only when there is no job, or the previous one is neither active nor
        // cancelled. This way, the renders the loop itself triggers do not start a second loop.
        if (loadingJob?.isActive != true && loadingJob?.isCancelled != true) {
            loadingJob = GlobalScope.launch {
                // Cycle through the messages until countdown mode is set, then count down and finish
                var index = 0
                // The index wraps by modulo: with three messages it shows 0, 1, 2, 0, and so on.
                // An empty list just waits one interval and checks again.
                while (!isCountDown) {
                    val messages = model.messagesList
                    if (messages.isEmpty()) {
                        delay(model.messageFrequencyMillis)
                    } else {
                        showMessage(messages[index % messages.size], model.messageFrequencyMillis).join()
                        index++
                    }
                }
                // Set before the first number is shown, so that number's render hides the circle
                // and switches to the countdown text style.
                isProgressHidden = true
                while (countDown > 0) {
                    showMessage(countDown.toString(), 1000L).join()
                    countDown--
                }
                showMessage(model.endMessage, model.endMessageMillis).join()
                stopLoadingAndFinish()
            }
        }
    }

    override fun onRenderLayout() {}
    override fun onInitializeLayout(view: View) {}

    /**
     * Clearing the callback keeps a detached component from reporting that loading has finished.
     */
    override fun onComponentViewDetached() {
        loadingJob?.cancel()
        model.onLoadingFinishes = null
        super.onComponentViewDetached()
    }

    override fun getLayoutResource(): Int = R.layout.component_live_broadcast_loading
}
