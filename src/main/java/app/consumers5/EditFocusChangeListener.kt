/*
 * Opens the keyboard when focus arrives and keeps an edit component's model and view in step with
 * focus.
 */
package app.consumers5

import android.view.View
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.managers.AppUtil

class EditFocusChangeListener(
    val component: EditComponent,
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!component.model.areEventsSuspended() && hasFocus && component.model.isEnabled) {
            AppUtil.showKeyboard(component.binding.fieldInput)
        }
        // Runs whatever the suspension or enabled state, so rendering always sees the current
        // focus.
        component.model.signalFocusChanged(hasFocus)
        component.renderAndPopulate()
    }
}
