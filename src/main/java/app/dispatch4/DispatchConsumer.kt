package app.dispatch4

import com.syrino.android.app.callbacks.MNConsumer
import app.callbacks6.SwitchingConsumer2
import java.io.Serializable

/**
 * Consumer holding two captured values; [kind] selects the body. Kind 8 is the confirmed
 * cancel-subscription button of SettingsCancelFragment: it cancels the captured bundle exactly as
 * SwitchingConsumer2 case 5 does.
 */
class DispatchConsumer(val first: Any?, val second: Any?, val kind: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (kind) {
            else -> SwitchingConsumer2(first, second, 5).acceptThrows(value)
        }
    }

    override fun accept(value: Any?) = ConsumerBridge.dispatch(this, value)
}
