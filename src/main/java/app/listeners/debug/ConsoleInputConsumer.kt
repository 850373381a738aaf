/*
 * Runs a line typed into the debug console: the input string is executed through DebugConsole with
 * the fragment's view context, then console.writeLine() is called, and showPrompt(false) is called
 * last.
 */
package app.listeners.debug

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.debug.console.DebugConsole
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.ui.views.ConsoleView
import java.io.Serializable

class ConsoleInputConsumer(val fragment: DebugConsoleFragment, val console: ConsoleView) : MNBiConsumer<Any, Any>, Serializable {
    override fun accept(t: Any, u: Any) {
        // t must be a ConsoleView or this cast throws; output goes to the console field, not to t.
        t as ConsoleView
        val input = u as String
        DebugConsole.execute(fragment.viewContext, input, fragment)
        console.writeLine()
        fragment.showPrompt(false)
    }
}
