/*
 * Builds a credit card entry form out of seven child components: name, card number, CVC,
 * expiration, postal code, billing country dropdown and tax ID. onSetupComponents configures each
 * field, chains keyboard focus from one field to the next, shows or hides fields by edit mode and
 * tax settings, and adds them to the composite. onPopulateView copies the model's values into the
 * fields. performValidation clears and re-sets the field error messages, and
 * firstErrorScrollTarget picks the earliest field that has an error. syncFormCompleted reports
 * completion changes to the model, using formCompleted to remember the last value it sent.
 */
package com.syrino.android.features.payments.components

import androidx.compose.runtime.internal.StabilityInferred
import app.dispatch7.BoundConsumer
import app.callbacks3.DispatchConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditComponentCannedMasks
import com.syrino.android.app.component.edit.EditComponentImeOptions
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNString.Companion.fromStringRes
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.setAll
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.onboarding.component.edit.EditComponentSettingsDarkStyle
import com.syrino.android.features.onboarding.component.edit.EditComponentSettingsLightStyle
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import app.onboarding.callbacks.IndexedConsumer
import app.dispatch.ConsumerDispatch
import app.dispatch.UiCallbackConsumer
import app.ui.handlers.UiEventConsumer
import app.payments.listeners.BillingCountryConsumer
import app.payments.listeners.CreditCardKeyResponder
import app.payments.listeners.CreditCardTextChangeConsumer
import app.media4.ContactsEmailLoader
import app.ui.listeners4.CameraFileCallback

@StabilityInferred(parameters = 0)
class CreditCardComposite(model: CreditCardModel) : BaseCompositeComponent<CreditCardComposite, CreditCardModel>(model) {
    /**
     * Holds the last value passed to signalFormCompleted, so syncFormCompleted signals only when
     * completion actually changes.
     */
    var formCompleted = false
    /**
     * Each field starts with an empty EditModel and gets its settings later, in onSetupComponents.
     */
    val nameField: EditComponent = EditComponent(EditModel())
    val cardNumberField: EditComponent = EditComponent(EditModel())
    val cvcField: EditComponent = EditComponent(EditModel())
    val cardExpirationField: EditComponent = EditComponent(EditModel())
    val postalCodeField: EditComponent = EditComponent(EditModel())
    val countryDropdown: DropdownComponent<BillingCountryData> = DropdownComponent(DropdownModel())
    val taxIdField: EditComponent = EditComponent(EditModel())
    /**
     * Alias for the inherited model, typed as CreditCardModel.
     */
    val cardModel: CreditCardModel
        get() = model

    /**
     * Reads the billing address flag at call time. onSetupComponents uses it to pick the
     * expiration field's next focus and to decide whether the tax ID field is shown.
     */
    fun isCountryTaxExempt(): Boolean {
        return model.billingAddress.countryHasTaxExemption
    }

    /**
     * Applies the settings shared by every text field. nextFocus picks the keyboard action and is
     * passed to the key responder. onTextChanged is wrapped so that text edits reach this
     * composite.
     */
    private fun configureEditor(
        editor: EditModel,
        inputStyle: EditComponentInputStyle,
        nextFocus: BaseComponent<*, *>?,
        onTextChanged: MNConsumer<String?>
    ) {
        editor.isAutoTrim = true
        editor.inputStyle = inputStyle
        // Style 1 selects the dark variants
        if (cardModel.style == 1) {
            // Each of the three style slots gets its own style instance, not one shared object.
            editor.defaultComponentStyle = EditComponentSettingsDarkStyle()
            editor.focusedComponentStyle = EditComponentSettingsDarkStyle()
            editor.errorComponentStyle = EditComponentSettingsDarkStyle()
        } else {
            editor.defaultComponentStyle = EditComponentSettingsLightStyle()
            editor.focusedComponentStyle = EditComponentSettingsLightStyle()
            editor.errorComponentStyle = EditComponentSettingsLightStyle()
        }
        // The last field in a focus chain gets a Done action, and every other field gets Next.
        editor.imeOptions = when {
            nextFocus == null -> {
                EditComponentImeOptions.ACTION_DONE
            }
            else -> {
                EditComponentImeOptions.ACTION_NEXT
            }
        }
        // A new CreditCardKeyResponder is created for each editor action. It receives the same
        // nextFocus that chose the IME action.
        editor.setEditorActionHandler { actionId, event -> CreditCardKeyResponder(nextFocus, this).accept(editor, actionId, event) }
        editor.setTextChangeHandler(CreditCardTextChangeConsumer(editor, onTextChanged, this))
    }

    /**
     * Clears the existing errors on the five text fields and the dropdown, then runs every check
     * without stopping early, so each invalid field shows its own message. It returns true only if
     * no check failed. The tax ID error is not touched here and is handled by toggleTaxIdError.
     */
    fun performValidation(): Boolean {
        var hasErrors = false
        nameField.model.clearLeftMessageErrorAndSignal()
        cardNumberField.model.clearLeftMessageErrorAndSignal()
        cvcField.model.clearLeftMessageErrorAndSignal()
        cardExpirationField.model.clearLeftMessageErrorAndSignal()
        postalCodeField.model.clearLeftMessageErrorAndSignal()
        countryDropdown.model.clearErrorText().markDirty()
        // In card edit mode these three fields are hidden in onSetupComponents, so their checks
        // are skipped as well.
        if (!cardModel.isForCardEdit) {
            if (model.name.isBlank()) {
                nameField.model.setLeftMessageErrorAndSignal(fromStringRes(R.string.error_card_name_blank))
                hasErrors = true
            }
            // The blank check comes first, so an empty number gets the blank message and
            // PaymentUtils only sees non-empty input. The CVC check follows the same pattern.
            if (model.cardNumber.isBlank()) {
                cardNumberField.model.setLeftMessageErrorAndSignal(fromStringRes(R.string.error_card_number_blank))
                hasErrors = true
            } else if (!PaymentUtils.isValidCardNumber(model.cardNumber)) {
                cardNumberField.model.setLeftMessageErrorAndSignal(fromStringRes(R.string.error_card_number_invalid))
                hasErrors = true
            }
            if (model.cardCvc.isBlank()) {
                cvcField.model.setLeftMessageErrorAndSignal(fromStringRes(R.string.error_card_cvc_blank))
                hasErrors = true
            } else if (!PaymentUtils.isValidCvc(model.cardCvc)) {
                cvcField.model.setLeftMessageErrorAndSignal(fromStringRes(R.string.error_card_cvc_invalid))
                hasErrors = true
            }
        }
        // The expiration date is checked in every mode, including card edit.
        if (model.cardExpiration.isBlank()) {
            cardExpirationField.model.setLeftMessageErrorAndSignal(fromStringRes(R.string.error_card_expire_date_blank))
            hasErrors = true
        } else if (!PaymentUtils.isValidExpirationDate(model.cardExpiration)) {
            cardExpirationField.model.setLeftMessageErrorAndSignal(fromStringRes(R.string.error_card_expire_date_invalid))
            hasErrors = true
        }
        // Postal code and country are checked only when tax information is collected, which
        // matches when those fields are visible.
        if (cardModel.collectTaxInformation) {
            if (model.billingAddress.zipCode.isBlank()) {
                postalCodeField.model.setLeftMessageErrorAndSignal(fromStringRes(R.string.error_card_zip_blank))
                hasErrors = true
            }
            if (model.billingAddress.countryCode.isBlank()) {
                // The dropdown error uses setErrorText plus an explicit markDirty, whereas the
                // text fields use setLeftMessageErrorAndSignal.
                countryDropdown.model.setErrorText(R.string.error_address_country_blank)
                countryDropdown.model.markDirty()
                hasErrors = true
            }
        }
        return !hasErrors
    }

    /**
     * Sets up the focus chain name → number → CVC → expiration → (postal → country, or tax ID, or
     * done). The components are added at the end in the same order as the form.
     */
    override fun onSetupComponents() {
        val nameFieldModel = nameField.model
        configureEditor(nameFieldModel, EditComponentInputStyle.CAP_WORDS, cardNumberField, ConsumerDispatch(this, 12))

        // toggleGone(true) hides the field, so name, number and CVC are hidden when editing an
        // existing card.
        nameFieldModel.toggleGone(cardModel.isForCardEdit)
        nameFieldModel.setTitleText(fromStringRes(R.string.cc_name))
        nameFieldModel.hintText = fromStringRes(R.string.cc_name_hint)
        // The same FORMATTED_NUMBER style is reused for the number, CVC and expiration fields.
        val inputStyle = EditComponentInputStyle.FORMATTED_NUMBER
        val cardNumberFieldModel = cardNumberField.model
        configureEditor(cardNumberFieldModel, inputStyle, cvcField, (UiEventConsumer(this, 10)))
        // The card number sets keepMaskFormat to false, while the expiration field below sets it
        // to true.
        cardNumberFieldModel.keepMaskFormat = false
        cardNumberFieldModel.toggleGone(cardModel.isForCardEdit)
        cardNumberFieldModel.inputMask = EditComponentCannedMasks.CREDIT_CARD_NUMBER.mask.toMNString()
        cardNumberFieldModel.setTitleText(fromStringRes(R.string.cc_number))
        cardNumberFieldModel.hintText = fromStringRes(R.string.cc_number_hint)
        val cvcFieldModel = cvcField.model
        configureEditor(cvcFieldModel, inputStyle, cardExpirationField,(UiCallbackConsumer(this,13)))
        cvcFieldModel.toggleGone(cardModel.isForCardEdit)
        cvcFieldModel.inputMask = EditComponentCannedMasks.CREDIT_CARD_CVC.mask.toMNString()
        cvcFieldModel.setTitleText(fromStringRes(R.string.cc_cvc))
        cvcFieldModel.hintText = fromStringRes(R.string.cc_cvc_hint)
        val cardExpirationFieldModel = cardExpirationField.model
        // For example, collectTaxInformation true gives postalCode as the next field. If it is
        // false and the country is exempt, the next field is taxId. If both are false, the result
        // is null, and the expiration field gets a Done action.
        val cardExpirationFieldNext: BaseComponent<*, *>? = if (cardModel.collectTaxInformation) postalCodeField else if (isCountryTaxExempt()) taxIdField else null
        configureEditor(cardExpirationFieldModel, inputStyle, cardExpirationFieldNext, (DispatchConsumer(this,13)))
        cardExpirationFieldModel.keepMaskFormat = true
        cardExpirationFieldModel.inputMask = EditComponentCannedMasks.DATE_MM_SLASH_YY.mask.toMNString()
        cardExpirationFieldModel.setTitleText(fromStringRes(R.string.cc_expiration))
        cardExpirationFieldModel.hintText = fromStringRes(R.string.cc_expiration_hint)
        val postalCodeFieldModel = postalCodeField.model
        configureEditor(postalCodeFieldModel, EditComponentInputStyle.TEXT, countryDropdown,(BoundConsumer(this,14)))
        // Postal code and country are shown only when tax information is collected.
        postalCodeFieldModel.toggleGone(!cardModel.collectTaxInformation)
        postalCodeFieldModel.inputMask = EditComponentCannedMasks.POSTAL_CODE.mask.toMNString()
        postalCodeFieldModel.setTitleText(fromStringRes(R.string.cc_zip))
        postalCodeFieldModel.hintText = fromStringRes(R.string.cc_zip_hint)
        // Each country entry is rendered as text by casting the consumer's result to String.
        countryDropdown.setCustomDataRenderer { ContactsEmailLoader.INSTANCE1.accept(it) as String }
        val countryDropdownModel = countryDropdown.model
        countryDropdownModel.toggleGone(!cardModel.collectTaxInformation)
        // Replaces the dropdown entries with the model's country list.
        countryDropdownModel.entries.setAll(cardModel.countriesList)
        countryDropdownModel.style = DropdownStyle.fromContrast(cardModel.style)
        countryDropdownModel.setHeaderText(R.string.cc_country)
        countryDropdownModel.setHintText(R.string.cc_country_hint)
        countryDropdownModel.setSelectedItemConditional(CameraFileCallback(this))
        // The exemption flag is read once, here, and passed as a plain Boolean. Later changes to
        // the billing address do not update this argument.
        countryDropdownModel.onSelectedItemListener = BillingCountryConsumer(this, isCountryTaxExempt())
        val taxIdFieldModel = taxIdField.model
        configureEditor(taxIdFieldModel, EditComponentInputStyle.TEXT, null, IndexedConsumer(this, 7))
        // The tax ID field is visible only for a tax-exempt country. It has no next field, so it
        // always ends with Done.
        taxIdFieldModel.toggleGone(!isCountryTaxExempt())
        taxIdFieldModel.setTitleText(fromStringRes(R.string.cc_tax_id_optional))
        taxIdFieldModel.hintText = fromStringRes(R.string.cc_tax_id_hint)
        // Limits tax ID input to 25 characters.
        taxIdFieldModel.setInputLimit(25)
        addComponent(nameField)
        addComponent(cardNumberField)
        addComponent(cvcField)
        addComponent(cardExpirationField)
        addComponent(postalCodeField)
        addComponent(countryDropdown)
        addComponent(taxIdField)
    }

    /**
     * Checks the fields in form order and returns the first one with an error. Name and number are
     * skipped in card edit mode. The dropdown is never returned because it is not an
     * EditComponent, and the tax ID field is also never returned.
     */
    val firstErrorScrollTarget: EditComponent?
        get() {
            if (nameField.model.hasError && !cardModel.isForCardEdit) {
                return nameField
            }
            if (cardNumberField.model.hasError && !cardModel.isForCardEdit) {
                return cardNumberField
            }
            if (cvcField.model.hasError) {
                return cvcField
            }
            if (cardExpirationField.model.hasError) {
                return cardExpirationField
            }
            if (postalCodeField.model.hasError) {
                return postalCodeField
            }
            return null
        }

    /**
     * Writes the model's current values into every text field, then has the dropdown render its
     * own selection.
     */
    override fun onPopulateView() {
        nameField.model.setInputText(model.name.toMNString())
        cardNumberField.model.setInputText(model.cardNumber.toMNString())
        cvcField.model.setInputText(model.cardCvc.toMNString())
        cardExpirationField.model.setInputText(model.cardExpiration.toMNString())
        postalCodeField.model.setInputText(model.billingAddress.zipCode.toMNString())
        taxIdField.model.setInputText(model.billingAddress.taxId.toMNString())
        countryDropdown.renderAndPopulate()
    }

    override fun onRenderLayout() {}

    /**
     * Does nothing when no user is signed in. Otherwise it writes the user's full name to both the
     * model and the name field, then marks the field dirty. It returns this so calls can be
     * chained.
     */
    fun prefillUsersName(): CreditCardComposite {
        if (User.hasCurrent()) {
            model.setName(User.current().fullName)
            val nameEditModel = nameField.model
            nameEditModel.setInputText(model.name.toMNString())
            nameEditModel.markDirty()
        }
        return this
    }

    /**
     * Example: if formCompleted is false and all mandatory fields become complete, the flag
     * becomes true and signalFormCompleted(true) is sent once. Repeat calls with no change send
     * nothing.
     */
    fun syncFormCompleted() {
        val mandatoryFieldsCompleted = model.areAllMandatoryFieldsCompleted()
        if (!mandatoryFieldsCompleted && formCompleted) {
            formCompleted = false
            cardModel.signalFormCompleted(false)
        } else if (mandatoryFieldsCompleted && !formCompleted) {
            formCompleted = true
            cardModel.signalFormCompleted(true)
        }
    }

    /**
     * Enables or disables all seven components together, marks each one dirty, and returns this
     * for chaining.
     */
    fun setReadOnlyMode(readOnly: Boolean): CreditCardComposite {
        nameField.model.markEnabled(!readOnly).markDirty()
        cardNumberField.model.markEnabled(!readOnly).markDirty()
        cvcField.model.markEnabled(!readOnly).markDirty()
        cardExpirationField.model.markEnabled(!readOnly).markDirty()
        postalCodeField.model.markEnabled(!readOnly).markDirty()
        countryDropdown.model.markEnabled(!readOnly).markDirty()
        taxIdField.model.markEnabled(!readOnly).markDirty()
        return this
    }

    /**
     * Acts only when the field's current message state differs from the requested one. For
     * example, if no message is shown and showError is true, it sets the blank-tax-ID error. If
     * showError is false, it sets MNString.EMPTY and passes false.
     */
    fun toggleTaxIdError(showError: Boolean) {
        val taxIdFieldModel = taxIdField.model
        if (taxIdFieldModel.hasLeftMessageText != showError) {
            taxIdFieldModel.setLeftMessageErrorAndSignal(when {
                showError -> {
                    fromStringRes(R.string.error_tax_id_blank)
                }
                else -> {
                    MNString.EMPTY
                }
            }, showError)
        }
    }

    companion object
}
