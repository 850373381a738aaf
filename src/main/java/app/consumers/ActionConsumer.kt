/*
 * Wraps one MNAction as an MNConsumer whose behavior depends on the branch number fixed at
 * construction. Branch 0 just runs the action. Branch 1 logs a CommandError as a warning and then
 * runs the action. Branch 2 requires a TextGutterModel and then runs the action. Branch 3 invokes
 * the action and then reports a CommandError. Any other number logs the error, shows a dialog or a
 * toast, and then runs the action. accept makes the same ConsumerBridge.dispatch call with itself
 * and the input for every branch, while acceptThrows holds the per-branch work.
 */
package app.consumers

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber

class ActionConsumer(
    val action: MNAction,
    val branch: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when (branch) {
            0 -> {
                val onSuccess = action
                onSuccess.run()
            }
            1 -> {
                val onComplete = action
                // Throws if o is null or not a CommandError; branch 1, branch 3 and the default
                // branch all require an error value as input.
                val e = o as CommandError
                Timber.w("Failed to mark conversation as read: ${e.message}")
            
                // On error, still let the callback go
                onComplete.run()
            }
            2 -> {
                val onClick = action
                val model = o as TextGutterModel
            
                onClick.run()
            }
            3 -> {
                val onProcessingComplete = action
                val e = o as CommandError
                // The callback is invoked ahead of the log line and the error dialog.
                MNCallback.safeInvoke(onProcessingComplete)
                Timber.d("Could not cancel subscription: %s", e.message)
                DialogUtil.showError(e)
            }
            else -> {
                // Any branch value other than 0 to 3, such as 4 or -1, lands here.
                val onComplete = action
                val e = o as CommandError
                Timber.e(e)
                // 422: unprocessable entity
                if (e.isStatus(422)) {
                    DialogUtil.showError(e)
                } else {
                    ToastUtil.showError(R.string.connect_wallet_error)
                }

                // Runs whichever message was shown, so the callback is reached for every error
                // status.
                onComplete.run()
            }
        }
    }

    override fun accept(o: Any?) {
        when (branch) {
            0 -> {
                ConsumerBridge.dispatch(this, o)
            }
            1 -> {
                ConsumerBridge.dispatch(this, o)
            }
            2 -> {
                ConsumerBridge.dispatch(this, o)
            }
            3 -> {
                ConsumerBridge.dispatch(this, o)
            }
            else -> {
                ConsumerBridge.dispatch(this, o)
            }
        }
    }
}
