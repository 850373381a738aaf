/*
 * Serializable consumer that runs its MNAction for any value it receives. caseIndex 0 casts the
 * value to CommandError first, while every other index accepts any value, null included. accept
 * passes each value to ConsumerBridge.dispatch.
 */
package app.fragments.actions

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable

/**
 * Runs [action] whenever a value arrives; [caseIndex] selects how the value is read.
 */
class ActionRunner(val action: MNAction, val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (caseIndex) {
            // With case 0, a value that is not a CommandError throws ClassCastException before the
            // action runs.
            0 -> acceptError(t as CommandError)
            else -> acceptResult(t)
        }
    }

    fun acceptError(e: CommandError) {
        action.run()
    }

    fun acceptResult(obj: Any?) {
        action.run()
    }

    override fun accept(t: Any?) {
        when (caseIndex) {
            0 -> ConsumerBridge.dispatch(this, t)
            else -> ConsumerBridge.dispatch(this, t)
        }
    }
}
