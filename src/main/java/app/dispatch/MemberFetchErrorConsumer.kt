/*
 * Serializable MNConsumer that reports a failed member fetch to a deep link context. accept
 * forwards itself and the value to ConsumerBridge.dispatch. acceptThrows casts the value to
 * CommandError and signals it as the link's error.
 */
package app.dispatch

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

/** Dispatcher for MNConsumer callbacks **/
class MemberFetchErrorConsumer(
    val linkContext: DeepLinkContext,
    val caseIndex: Int
) : MNConsumer<Any?>, Serializable {

    override fun accept(it: Any?) {
        when (caseIndex) {
            0 -> ConsumerBridge.dispatch(this, it)
            else -> ConsumerBridge.dispatch(this, it)
        }
    }

    override fun acceptThrows(it: Any?) {
        when (caseIndex) {
            0 -> {
                // Case 0 signals the error without logging; a null or non-CommandError value makes
                // the cast throw.
                val err = it as CommandError
                linkContext.signalError(err)
            }
            else -> {
                // Every other caseIndex logs the message at error level first, then signals the
                // same error.
                val err = it as CommandError
                Timber.e("Could not fetch member: %s", err.message)
                linkContext.signalError(err)
            }
        }
    }
}
