/*
 * Turns one serializable MNConsumer into many response and error handlers, each picked by kind,
 * that reshape a value before passing it to the delegate. accept forwards through ConsumerBridge,
 * and acceptThrows casts the value to the type the kind expects. Error kinds log the CommandError
 * and hand the delegate a fallback, such as false, an empty list or a session result.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.ListData
import app.dispatch4.ConsumerBridge
import timber.log.Timber
import java.io.Serializable

/** Handles a value for [delegate] in one of several ways, chosen by [kind]. */
class SwitchingConsumer3(
    delegate: MNConsumer<*>,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * The unchecked cast lets each branch pass any value, so the caller must make sure the
     * delegate accepts what its kind sends.
     */
    @Suppress("UNCHECKED_CAST") val delegate = delegate as MNConsumer<Any?>
    override fun accept(x: Any?) {
        when (kind) {
            // All kinds forward in the same way.
            0 -> ConsumerBridge.forward(this, x)
            1 -> ConsumerBridge.forward(this, x)
            2 -> ConsumerBridge.forward(this, x)
            3 -> ConsumerBridge.forward(this, x)
            4 -> ConsumerBridge.forward(this, x)
            else -> ConsumerBridge.forward(this, x)
        }
    }

    /**
     * Kinds 0, 1, 4 and else reach the delegate through MNCallback.safeInvoke, while kinds 2 and 3
     * call accept directly.
     */
    override fun acceptThrows(x: Any?) {
        when (kind) {
            0 -> { val delegate = delegate; val error = x as CommandError; Timber.Forest.d("Refresh Failed: " + error.message); MNCallback.safeInvoke(delegate, false) }
            1 -> {
                val delegate = delegate
                val error = x as CommandError
                val status = error.status
                // 401, 403 and 498 mean the saved session is no longer valid
                if (status != 401 && status != 403 && status != 498) {
                    // For example, status 500 lands here as generalFailure, while 403 takes the
                    // else branch as invalidSession.
                    Timber.Forest.w("Failed to fetch the network for activation: " + error.message)
                    MNCallback.safeInvoke(delegate, AppSessionResult.generalFailure(error))
                } else {
                    Timber.Forest.w("Saved user session could not be restored for activation HTTP " + error.status + ".")
                    MNCallback.safeInvoke(delegate, AppSessionResult.invalidSession())
                }
            }
            // Only the list's items are passed on, not the ListData wrapper.
            2 -> { val delegate = delegate; val response = x as ListData<*>; delegate.accept(response.items) }
            // On failure the delegate gets an empty list, so it sees no bundles rather than an
            // error.
            3 -> { val delegate = delegate; val error = x as CommandError; Timber.Forest.w("Could not obtain bundle list: " + error.message); delegate.accept(ArrayList<Any?>()) }
            4 -> { val delegate = delegate; val error = x as CommandError; Timber.Forest.d("Request to validate member IDs for mention failed: " + error.message); MNCallback.safeInvoke(delegate, error) }
            else -> { val delegate = delegate; val response = x as AssetData; MNCallback.safeInvoke(delegate, response) }
        }
    }
}
