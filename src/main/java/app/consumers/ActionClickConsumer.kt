package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import app.dispatch4.ConsumerBridge
import java.io.Serializable

/**
 * Consumer for clicks on a floating action button, toast or text gutter that
 * runs an [MNAction], or calls [MNCallback.safeInvoke] with it. [kind] selects
 * the callback.
 */
class ActionClickConsumer(
    @JvmField val action: MNAction,
    @JvmField val kind: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(value: Any) {
        // Kinds 0 and 1 call action.run directly; kind 2 and any other value go through
        // MNCallback.safeInvoke. The received value is never used.
        when (kind) {
            0 -> action.run()
            1 -> action.run()
            2 -> MNCallback.safeInvoke(action)
            else -> MNCallback.safeInvoke(action)
        }
    }

    override fun accept(value: Any) {
        ConsumerBridge.accept(this, value)
    }
}
