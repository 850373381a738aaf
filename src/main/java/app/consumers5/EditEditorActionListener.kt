/*
 * Forwards keyboard editor actions to the component's model while its events are not suspended,
 * and returns the model's answer on whether the action was consumed.
 */
package app.consumers5

import android.view.KeyEvent
import android.widget.TextView
import com.syrino.android.app.component.edit.EditComponent

class EditEditorActionListener(
    val component: EditComponent,
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean =
        if (!component.model.areEventsSuspended()) {
            component.model.signalEditorAction(actionId, event)
        } else {
            false
        }
}
