/*
 * Handles text changes in a credit card field. It clears the field's left error message if one is
 * shown, forwards the text to the field's handler, then resyncs the card form's completion state.
 */
package app.payments.listeners

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.payments.components.CreditCardComposite
import java.io.Serializable

class CreditCardTextChangeConsumer(
    val editModel: EditModel,
    textChangeHandler: MNConsumer<*>,
    val creditCard: CreditCardComposite
) : MNBiConsumer<Any?, Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") val textChangeHandler = textChangeHandler as MNConsumer<Any?>
    override fun accept(_editModel: Any?, _text: Any?) {
        _editModel as EditModel
        val text = _text as String
        // Unlike the billing address consumer, the error is cleared on any change, even blank
        // text.
        if (editModel.hasError) {
            editModel.clearLeftMessageErrorAndSignal()
        }
        textChangeHandler.accept(text)
        creditCard.syncFormCompleted()
    }
}
