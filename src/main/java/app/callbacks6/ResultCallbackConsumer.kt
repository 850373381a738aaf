/*
 * Wraps one stored consumer and, per caseIndex, passes it a cast of x. Errors are logged and
 * forwarded. A session result may move the AppSession state before it is passed on. Case 2 answers
 * false, and the default passes a ButtonGutterModel. The type callback must accept depends on the
 * case chosen at construction.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import timber.log.Timber
import java.io.Serializable

class ResultCallbackConsumer(val callback: MNConsumer<*>, val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(x: Any?) {
        when (caseIndex) {
            0 -> {
                val error = x as CommandError
                Timber.e("Failed to request network list email: ${error.message}")
                MNCallback.safeInvoke(callback as MNConsumer<CommandError>, error)
            }
            1 -> {
                (callback as MNConsumer<AppSessionResult>).apply {
                    val result = x as AppSessionResult
                    // The state becomes 100 only on success. A failure leaves the current state
                    // as it is.
                    if (result.isSuccess) {
                        // setState runs before the callback is invoked.
                        AppSession.setState(100)
                    }
                    MNCallback.safeInvoke(this, result)
                    // The network-refresh broadcast goes out after the callback, on success and
                    // failure alike.
                    BroadcastUtil.sendLocalBroadcast("event:data:network_refresh")
                }
            }
            2 -> (callback as MNConsumer<Boolean>).run {
                // x is ignored; this case answers false whatever arrives.
                accept(false)
            }
            3 -> (callback as MNConsumer<CommandError>).run {
                accept(x as CommandError)
            }
            else -> {
                (callback as MNConsumer<ButtonGutterModel>).run {
                    // Every caseIndex above 3 lands here.
                    MNCallback.safeInvoke(this, x as ButtonGutterModel)
                }
            }
        }
    }
}
