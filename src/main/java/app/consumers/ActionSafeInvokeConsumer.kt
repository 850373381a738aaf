package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import app.dispatch4.ConsumerBridge
import java.io.Serializable

/**
 * Consumer that runs an [MNAction], or for the icon gutter click calls
 * [MNCallback.safeInvoke] with it. [kind] selects the callback.
 */
class ActionSafeInvokeConsumer(
    @JvmField val action: MNAction,
    @JvmField val kind: Int
) : MNConsumer<Any>, Serializable {

    /**
     * Kinds 0 to 2 call action.run directly; kind 3 and any other value go through
     * MNCallback.safeInvoke. The received value is never used.
     */
    override fun acceptThrows(value: Any) {
        when (kind) {
            0 -> action.run()
            1 -> action.run()
            // Error callback: the error is ignored and the next step runs
            2 -> action.run()
            else -> MNCallback.safeInvoke(action)
        }
    }

    override fun accept(value: Any) {
        ConsumerBridge.accept(this, value)
    }
}
