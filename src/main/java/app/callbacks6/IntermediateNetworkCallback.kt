package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import app.dispatch4.ConsumerBridge
import java.io.Serializable
import timber.log.Timber

/**
 * Hears the result of setting the network fetched for onboarding and hands it on unchanged to
 * onComplete; the network id is only logged.
 */
class IntermediateNetworkCallback(
    val onComplete: MNConsumer<AppSessionResult>,
    val networkId: Long
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val result = value as AppSessionResult
        if (result.isSuccess) {
            Timber.d("Network $networkId Ready for Onboarding")
        } else {
            Timber.w("Could not prepare Network $networkId for Onboarding")
        }
        MNCallback.safeInvoke(onComplete, result)
    }

    override fun accept(value: Any?) = ConsumerBridge.dispatch(this, value)
}
