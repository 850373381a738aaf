package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import app.dispatch4.ConsumerBridge
import java.io.Serializable

/**
 * A [MNConsumer] that ignores the value it receives and runs [action].
 * [kind] selects which callback this instance stands for.
 */
class ActionSuccessConsumer(
	@JvmField val action: MNAction,
	@JvmField val kind: Int
) : MNConsumer<Any>, Serializable {

	/**
	 * Every kind, including any value other than 0 and 1, runs action. The received value is never
	 * read, so it may be of any type.
	 */
	override fun acceptThrows(value: Any) {
		when (kind) {
			0 -> action.run()
			1 -> action.run()
			// Error callback: the error is ignored and the idle action runs
			else -> action.run()
		}
	}

	override fun accept(value: Any) {
		ConsumerBridge.accept(this, value)
	}
}
