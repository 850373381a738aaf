/*
 * Adapts an MNAction to MNConsumer. Branch 0 runs the action for any input, and every other branch
 * first casts the input to TextModel and then runs the action. accept passes itself and the input
 * to ConsumerBridge.dispatch in both branches.
 */
package app.consumers

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.TextModel
import java.io.Serializable

class ActionRunConsumer(
    val action: MNAction,
    val branch: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when (branch) {
            0 -> {
                val action = action
                action.run()
            }
            else -> {
                val action = action
                // The cast throws when o is null or of another type, so the action does not run in
                // that case.
                val model = o as TextModel
                action.run()
            }
        }
    }

    override fun accept(o: Any?) {
        when (branch) {
            0 -> {
                ConsumerBridge.dispatch(this, o)
            }
            else -> {
                ConsumerBridge.dispatch(this, o)
            }
        }
    }
}
