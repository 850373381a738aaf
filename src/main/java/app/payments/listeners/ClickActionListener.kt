/*
 * View click listener whose mode decides how the untyped target is read. Mode 0 treats it as a
 * bundle card and signals a more-details click, mode 1 as a split button, and any other mode as an
 * action to run. A target of the wrong type throws ClassCastException on click.
 */
package app.payments.listeners

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.features.payments.components.BundleCardModel
import com.syrino.android.ui.components.SplitButtonComponent

class ClickActionListener(
    private val target: Any,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val _model = target as BundleCardComponent
                (_model.model as BundleCardModel).signalMoreDetailsButtonClick()
            }
            1 -> {
                val _model = target as SplitButtonComponent
                // The left action fires only when it is set and the left button is enabled.
                if (_model.leftButtonClickAction != null && _model.leftButton.isEnabled) {
                    _model.leftButtonClickAction?.accept(_model)
                }
            }
            else -> {
                val model = target as MNAction
                model.run()
            }
        }
    }
}
