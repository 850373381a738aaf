/*
 * Opens the soft keyboard for the edit field when it gains focus, but only while its model is
 * enabled and not suspending events.
 */
package app.editor

import android.view.View
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.ui.components.LegacyEditComponent

class EditFocusListener(
    private val input: LegacyEditComponent
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!input.getModel().areEventsSuspended() && hasFocus && input.getModel().isEnabled) {
            AppUtil.showKeyboard(input.inputEditText)
        }
    }
}
