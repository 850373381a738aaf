/*
 * Routes app-launch and session outcomes to a wrapped MNConsumer, choosing the handling by
 * caseIndex. Case 0 takes a validation flag and either launches the app core or cancels the
 * app_launch_time monitor, then reports true. Case 1 turns a CommandError into an
 * AppSessionResult, sets the AppSession state from its error code and passes the result on. The
 * remaining cases log and forward a save error or forward a button click.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.FirebaseUtils
import com.syrino.android.ui.components.LegacyButtonComponent
import java.io.Serializable
import timber.log.Timber

class ConsumerDispatcher(
    callback: MNConsumer<*>,
    val caseIndex: Int
) : Serializable, MNConsumer<Any> {
    @Suppress("UNCHECKED_CAST") val callback = callback as MNConsumer<Any>
    @Throws(Throwable::class)
    override fun acceptThrows(value: Any) {
        when(caseIndex) {
            0 -> {
                val onRerouted = callback
                val isValid = value as Boolean
                if(isValid) {
                    Timber.d("Membership Validation Passed! Launching Core...")
                    // The core is launched before the callback is told.
                    App.launchAppCore(false)
                    onRerouted.accept(true)
                    return
                }
                else {
                    Timber.d("Membership Validation Failed! Rerouted...")
                    FirebaseUtils.cancelMonitor("app_launch_time")
                    // The callback receives true on both branches, so the value alone does not
                    // tell a pass from a failure.
                    onRerouted.accept(true)
                    return
                }
            }
            1 -> {
                val onComplete = callback
                val error = value as CommandError
                Timber.d("Network Fetch Failure! HTTP ${error.status}")
                val result = AppSessionResult.networkFetchFailure(error)

                // 200: authorization failure, 300: target network not found
                when(result.errorCode) {
                    200 -> {
                        if(AppSession.hasUserToken()) {
                            Timber.w("User Token Authorization Failure!")
                            AppSession.setState(11)
                        }
                        else {
                            Timber.w("Application Token Authorization Failure!")
                            AppSession.setState(2)
                        }
                    }
                    300 -> {
                        Timber.e("Target Network Not Found!")
                        AppSession.setState(10)
                    }
                    else -> {
                        Timber.w("Network Fetch Non-Fatal Problem. Marked for Pending Refresh...")
                        AppSession.setState(1)
                    }
                }

                // The state is set before this call, so the callback already sees the new
                // AppSession state.
                MNCallback.safeInvoke(onComplete, result)
                return
            }
            2 -> {
                val onError = callback
                val error = value as CommandError
                Timber.e("Could not save post: ${error.message}")
                MNCallback.safeInvoke(onError, error)
                return
            }
            else -> {
                val onRightClick = callback
                val button = value as LegacyButtonComponent
                MNCallback.safeInvoke(onRightClick, button)
                return
            }
        }
    }
}
