/*
 * Reports profile outcomes to a wrapped callback, with the kind fixed at construction choosing
 * among a network-creation error, a user error and a badge click; each handler casts the value to
 * its expected type first.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.view.BadgeModel
import java.io.Serializable
import timber.log.Timber

/** Wraps [callback]; [kind] selects which handling is applied to the incoming value. */
class ProfileCallbackConsumer(
    callback: MNConsumer<*>,
    @JvmField val kind: Int
) : MNConsumer<Any>, Serializable {
    @Suppress("UNCHECKED_CAST") @JvmField val callback = callback as MNConsumer<Any?>
    override fun acceptThrows(t: Any) {
        // Kinds 0 and 1 match exactly, and any other value is treated as a badge click.
        when (kind) {
            0 -> consumeCreateNetwork(t)
            1 -> consumeUserError(t)
            else -> consumeBadgeClick(t)
        }
    }

    private fun consumeCreateNetwork(t: Any) {
        val error = t as CommandError
        Timber.w("Failed to create new network: " + error.message)
        // The error is wrapped in a general-failure AppSessionResult, so the callback gets a
        // result object rather than the raw CommandError.
        MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(error))
    }

    private fun consumeUserError(t: Any) {
        val error = t as CommandError
        callback.accept(error)
    }

    private fun consumeBadgeClick(t: Any) {
        val badgeModel = t as BadgeModel
        MNCallback.safeInvoke(callback, badgeModel)
    }
}
