/*
 * Wraps a no-argument function as a serializable MNAction. Type 0 just invokes it; any other type
 * first closes LoadingDialog. run goes through ActionDispatcher.
 */
package app.actions4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.LoadingDialog
import app.dispatch4.ActionDispatcher
import java.io.Serializable

class FunctionAction(private val function: Function0<Unit>, private val type: Int) : MNAction,
    Serializable {
    override fun runThrows() {
        when (type) {
            0 -> function.invoke()
            else -> {
                LoadingDialog.close()
                function.invoke()
            }
        }
    }

    override fun run() = ActionDispatcher.dispatch(this)
}
