/*
 * Routes keyboard editor actions to the edit component's optional action handler.
 */
package app.editor

import android.view.KeyEvent
import android.widget.TextView
import com.syrino.android.ui.components.LegacyEditComponent

class EditorActionListener(
    private val input: LegacyEditComponent
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        val handler = input.editorActionHandler
        // Returning false leaves the action to the default behaviour; the handler is not called at
        // all when it is absent or while model events are suspended.
        return handler != null &&
            !input.getModel().areEventsSuspended() &&
            handler.accept(input, actionId, keyEvent)
    }
}
