/*
 * Performs one action chosen by the kind fixed at construction and casts the untyped target to the
 * class that branch expects. A target of the wrong type fails with ClassCastException when run.
 */
package app.runnables2

import android.widget.TextView
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.ui.views.ConsoleView
import app.dispatch.UiEventAction

// Runs one of several actions on the target, chosen by kind
class ComposerActionRunnable(target: Any, kind: Int) : Runnable {
    val kind: Int = kind
    val target: Any = target

    override fun run() {
        when (kind) {
            // androidx room's query callback (e_2) and exoplayer's PlayerControlView stood here
            0, 1 -> throw IllegalStateException("outside library code, not part of this app")
            2 -> {
                val component = target as ComposerBarComponent
                // The loading flag is set before the link resolve starts, and resolveLink is
                // handed a UiEventAction built from this component with code 2.
                component.setLinkLoading(true)
                val draft = component.model.draft
                val subscriptionContext = component.subscriptionContext
                draft.resolveLink(subscriptionContext, UiEventAction(component, 2))
                return
            }
            else -> {
                val textOutput: TextView = (target as ConsoleView).mTextOutput
                // Scrolls so the last character, at index length minus one, is visible; on empty
                // text that index is -1.
                textOutput.bringPointIntoView(textOutput.length() - 1)
                return
            }
        }
    }
}
