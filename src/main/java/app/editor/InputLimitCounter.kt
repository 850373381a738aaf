/*
 * Shows how many characters remain before the edit field's input limit and highlights the count
 * when little room is left.
 */
package app.editor

import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.views.CustomTextView
import com.syrino.mb.R

class InputLimitCounter(
    private val component: LegacyEditComponent
) : (CustomTextView) -> Unit {
    override fun invoke(label: CustomTextView) {
        val diff = component.model.inputLimit - component.inputEditText.length()
        component.inputLimit.setText(diff.toString())
        // Close means more than zero but at most 10% left: a limit of 200 with 185 typed gives 15
        // (0.075) and color_17, while 200 typed gives 0 and grey_5.
        val isClose = diff > 0 &&
            (diff.toFloat() / component.model.inputLimit.toFloat()) <= 0.1f
        component.inputLimit.setTextColorRes(if (isClose) R.color.color_17 else R.color.grey_5)
    }
}
