/*
 * Handles text changes in one billing address field. It clears that field's error once the user
 * types something non-blank, forwards the text to the field's own handler, then rechecks whether
 * the whole address form is complete.
 */
package app.payments.listeners

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import java.io.Serializable

class BillingAddressTextChangeConsumer(
    val component: LegacyEditComponent,
    textChangeHandler: MNConsumer<*>,
    val billingAddress: BillingAddressComposite
) : MNBiConsumer<Any?, Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") val textChangeHandler = textChangeHandler as MNConsumer<Any?>
    override fun accept(_edit: Any?, _text: Any?) {
        _edit as LegacyEditComponent
        val text = _text as String
        // The error is cleared and the model marked dirty only when both conditions hold, so
        // whitespace-only input leaves the error in place.
        if (!text.isBlank() && (component.model as LegacyEditModel).hasErrorText) {
            (component.model as LegacyEditModel).errorText = MNString.EMPTY
            (component.model as LegacyEditModel).markDirty()
        }
        textChangeHandler.accept(text)
        billingAddress.checkFormCompletion()
    }
}
