/*
 * One serializable action whose caseId chooses what the stored callback receives when run: false
 * for case 0, a deep-link success result for case 1, and the string "MUTE" for any other id.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import java.io.Serializable
import timber.log.Timber

class SwitchingAction(
    callback: MNConsumer<*>,
    private val caseId: Int,
) : MNAction, Serializable {
    /**
     * The cast is unchecked, so a consumer of any type argument is accepted, and every value is
     * handed to it as Any?.
     */
    @Suppress("UNCHECKED_CAST") private val callback = callback as MNConsumer<Any?>
    override fun runThrows() {
        when (caseId) {
            0 -> {
                MNCallback.safeInvoke(callback, false)
            }
            1 -> {
                Timber.d("Deep Link Endpoint Executed Successfully")
                // The deep-link state is set to 1 before the success result is delivered to the
                // callback.
                DeepLinkManager.setCurrentState(1)
                MNCallback.safeInvoke(callback, DeepLinkResult.success())
            }
            else -> MNCallback.safeInvoke(callback, "MUTE")
        }
    }
}
