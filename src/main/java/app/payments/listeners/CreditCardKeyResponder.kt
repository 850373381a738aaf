/*
 * Handles IME editor actions for a credit card field and forwards int form-state updates. NEXT
 * moves focus to the optional next component's model, and DONE hides the keyboard and signals form
 * submission on the card model. The returned Boolean reports whether the action was handled, and
 * other action ids return false.
 */
package app.payments.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.ui.components.todo_base.BaseComponent
import org.apache.commons.lang3.function.FailableIntConsumer

class CreditCardKeyResponder(
    val component: Any?,
    val creditCard: Any
) : MNTriResponder<Any?, Any?, Any?, Any?>, FailableIntConsumer<Throwable> {
    override fun accept(editModel: Any?, actionId: Any?, event: Any?): Any {
        val nextComponent = component as BaseComponent<*, *>?
        creditCard as CreditCardComposite
        editModel as EditModel
        event as KeyEvent?
        var isEventConsumed = false

        when (actionId as Int) {
            EditorInfo.IME_ACTION_NEXT -> {
                nextComponent?.model?.requestFocus()
                isEventConsumed = true
            }

            EditorInfo.IME_ACTION_DONE -> {
                AppUtil.hideKeyboard()
                isEventConsumed = true
                (creditCard as CreditCardComposite).cardModel.signalFormSubmit()
            }
        }

        return isEventConsumed
    }

    /**
     * Passes the state to component first, then to creditCard; both must implement
     * FailableIntConsumer or the cast throws.
     */
    override fun accept(newFormState: Int) {
        (component as FailableIntConsumer<*>).accept(newFormState)
        (creditCard as FailableIntConsumer<*>).accept(newFormState)
    }
}
