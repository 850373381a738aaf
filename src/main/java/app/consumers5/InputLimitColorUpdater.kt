/*
 * Shows how many characters are still allowed in an edit component's input field and colors that
 * count, using a warning color when little room is left. It reads the limit from the component's
 * model and the current length from its input field.
 */
package app.consumers5

import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.ui.views.CustomTextView

class InputLimitColorUpdater(val component: EditComponent) : (CustomTextView) -> Unit {

    override fun invoke(view: CustomTextView) {
        val local0: Int = component.model.inputLimit - component.binding.fieldInput.length()
        component.binding.fieldInputLimit.setText("" + local0)
        // Warning applies only when more than zero characters remain and at most 10% of the limit
        // is left. With a limit of 100, 5 left gives 0.05 and warns, while 0 or negative counts
        // use the normal color. A limit of zero never reaches the division because the first check
        // fails.
        val local1 = (local0 > 0 && local0.toFloat() / component.model.inputLimit.toFloat() <= 0.1f)
        component.binding.fieldInputLimit.setTextColor(
            if(local1) {
                component.model.componentStyle.computeInputLimitWarningTextColor(component.model.themeContext).get(view.context)
            }
            else {
                component.model.componentStyle.computeInputLimitTextColor(component.model.themeContext).get(view.context)
            }
        )
    }

}
