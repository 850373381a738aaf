/*
 * Builds a billing address form from five text fields and a country dropdown, each writing into
 * the BillingAddress held by a BillingAddressModel. onSetupComponents registers the children.
 * onRenderLayout configures them and wires their handlers. onPopulateView copies the model's
 * address back into the fields. Every text change or country pick stores the value in the model
 * and then calls checkFormCompletion, which tells the model's listener only when completeness
 * flips. performValidation marks the blank required fields, and getFirstErrorScrollTarget returns
 * the first of them in screen order so callers can scroll to it.
 */
package com.syrino.android.features.payments.components

import android.text.InputType
import android.view.inputmethod.EditorInfo
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.extensions.setAll
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class BillingAddressComposite(
    model: BillingAddressModel
) : BaseCompositeComponent<BillingAddressComposite, BillingAddressModel>(
    model
) {

    // Components
    val addressLine1Field = LegacyEditComponent(LegacyEditModel())
    val addressLine2Field = LegacyEditComponent(LegacyEditModel())
    val cityField = LegacyEditComponent(LegacyEditModel())
    val stateField = LegacyEditComponent(LegacyEditModel())
    val zipField = LegacyEditComponent(LegacyEditModel())
    /**
     * Its entries are filled from billingAddressModel.countriesList in onRenderLayout, and nowhere
     * else in this class.
     */
    val countryDropdown = DropdownComponent<BillingCountryData>(DropdownModel())

    /**
     * Returns the same model passed to the constructor, under a name that avoids clashing with
     * each child's own model inside apply blocks.
     */
    val billingAddressModel: BillingAddressModel
        get() = model

    /**
     * Holds the last completion state that was signalled. It starts false, so the first time the
     * address becomes full, one true signal is sent.
     */
    private var formCompleted: Boolean = false

    // setup of individual fields
    private fun setupEditField(
        field: LegacyEditComponent,
        inputStyle: Int,
        nextField: BaseComponent<*, *>?,
        nextAction: MNConsumer<String>
    ) {
        // Gives every text field the same setup: trimming, input type, visual style, IME action,
        // navigation, a data handler and an input limit.
        field.apply {
            autoTrim = true
            this.inputStyle = inputStyle
            // A model style of 1 gives field style 2. Any other value, including the default 0,
            // gives 21.
            style = if (billingAddressModel.style == 1) {
                2
            } else {
                21
            }
            // A field with no next field gets Done, and all others get Next.
            imeOptions = when {
                nextField == null -> EditorInfo.IME_ACTION_DONE
                else -> EditorInfo.IME_ACTION_NEXT
            }
            // Move on to the next field, or submit the form from the last one
            setEditorActionHandler {
                // The IME action moves focus along the chain. With no next field, it raises the
                // model's submit signal instead.
                if (nextField != null) {
                    nextField.requestFocus()
                } else {
                    billingAddressModel.signalFormSubmit()
                }
            }
            setTextChangeHandler { _, text ->
                nextAction.accept(text)
                checkFormCompletion()
            }
            // Every text field gets the same limit of 100.
            model.setInputLimit(100)
        }
    }

    /**
     * Empties the model's address in place, then clears each field's text and error. It ends with
     * checkFormCompletion, so a form that was complete signals false once.
     */
    fun clearFields(): BillingAddressComposite {
        model.clearAll()
        addressLine1Field.model
            .clearInputText().clearErrorText().markDirty()
        addressLine2Field.model
            .clearInputText().clearErrorText().markDirty()
        cityField.model
            .clearInputText().clearErrorText().markDirty()
        stateField.model
            .clearInputText().clearErrorText().markDirty()
        zipField.model
            .clearInputText().clearErrorText().markDirty()
        countryDropdown.model
            .clearSelectedItem().clearErrorText().markDirty()
        checkFormCompletion()
        return this
    }

    /**
     * Sends a signal only on a change. For example, if typing the last missing value makes
     * isFull() true while formCompleted is false, it sets true and signals true once. Later
     * keystrokes that keep the address full send nothing, and emptying a field later signals
     * false.
     */
    fun checkFormCompletion() {
        val valid = billingAddressModel.billingAddress.isFull()
        if (!valid && formCompleted) {
            formCompleted = false
            billingAddressModel.signalFormCompleted(false)
        } else if (valid && !formCompleted) {
            formCompleted = true
            billingAddressModel.signalFormCompleted(true)
        }
    }

    /** Shows the model's country in the dropdown and rechecks completion, as a pick there does. */
    fun updateCountry() {
        // Selects the dropdown entry whose countryCode matches the address. The entries must
        // already be set by onRenderLayout.
        countryDropdown.model.setSelectedItemConditional { country ->
            country.countryCode == billingAddressModel.billingAddress.countryCode
        }
        countryDropdown.model.markDirty()
        checkFormCompletion()
    }

    /**
     * Returns the first field in the form that has a "hasErrorText" component state (or null if none)
     *   - This is for the automatic scrolling to first error field on form validation failure
     *   - The order of testing fields is in "ui" visual order (leading to below the fold), not
     *     the programmatic dependency nesting of addressLinePrimary -> addressLineSecondary, etc.
     */
    fun getFirstErrorScrollTarget(): BaseComponent<*, *>? {
        if (addressLine1Field.model.hasErrorText)   return addressLine1Field
        if (cityField.model.hasErrorText)           return cityField
        if (stateField.model.hasErrorText)          return stateField
        if (zipField.model.hasErrorText)            return zipField
        if (countryDropdown.model.hasErrorText())   return countryDropdown

        return null
    }

    /**
     * Copies the current address into the fields and dropdown. It does not call
     * checkFormCompletion.
     */
    override fun onPopulateView() {
        addressLine1Field.model.setInputText(model.billingAddress.addressLinePrimary)
        addressLine2Field.model.setInputText(model.billingAddress.addressLineSecondary)
        cityField.model.setInputText(model.billingAddress.city)
        stateField.model.setInputText(model.billingAddress.state)
        zipField.model.setInputText(model.billingAddress.zipCode)
        countryDropdown.model.setSelectedItemConditional { country ->
            country.countryCode == billingAddressModel.billingAddress.countryCode
        }
    }

    override fun onRenderLayout() {
        addressLine1Field.apply {
            setupEditField(
                field = this,
                inputStyle = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS,
                nextField = addressLine2Field,
                nextAction = MNConsumer { billingAddressModel.setAddressLine1(it) }
            )
            model.setTitleText(R.string.address_line_1)
            model.setHintText(R.string.address_line_1_hint)
        }
        addressLine2Field.apply {
            setupEditField(
                field = this,
                inputStyle = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS,
                nextField = cityField,
                nextAction = MNConsumer { billingAddressModel.setAddressLine2(it) }
            )
            model.setTitleText(R.string.address_line_2)
            model.setHintText(R.string.address_line_2_hint)
        }
        cityField.apply {
            setupEditField(
                field = this,
                inputStyle = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS,
                nextField = stateField,
                nextAction = MNConsumer { billingAddressModel.setCity(it) }
            )
            model.setTitleText(R.string.address_city)
            model.setHintText(R.string.address_city_hint)
        }
        stateField.apply {
            setupEditField(
                field = this,
                inputStyle = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS,
                nextField = zipField,
                nextAction = MNConsumer { billingAddressModel.setState(it) }
            )
            model.setTitleText(R.string.address_state)
            model.setHintText(R.string.address_state_hint)
        }
        zipField.apply {
            setupEditField(
                field = this,
                inputStyle = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS,
                nextField = countryDropdown,
                nextAction = MNConsumer { billingAddressModel.setZipCode(it) }
            )
            model.setTitleText(R.string.address_zip)
            model.setHintText(R.string.address_zip_hint)
        }
        countryDropdown.apply {
            model.apply {
                setHeaderText(R.string.address_country)
                setHintText(R.string.address_country_hint)
                // The same model style that picks the text field style also picks the dropdown's
                // contrast.
                setStyle(DropdownStyle.fromContrast(billingAddressModel.style))
                // The list is copied when the layout is rendered, so a later setCountriesList
                // reaches the dropdown only on the next render.
                entries.setAll(billingAddressModel.countriesList)
                // A pick stores the country in the model, then rechecks completion, in the same
                // order as the text handler.
                setOnSelectedItemListener { country ->
                    billingAddressModel.setCountry(country)
                    checkFormCompletion()
                }
            }
            // Each entry is shown by its countryName.
            setCustomDataRenderer { country -> country.countryName }
        }
    }

    override fun onSetupComponents() {
        // Children are registered in screen order.
        addComponent(addressLine1Field)
        addComponent(addressLine2Field)
        addComponent(cityField)
        addComponent(stateField)
        addComponent(zipField)
        addComponent(countryDropdown)
    }

    // form validation
    fun performValidation(): Boolean {
        // All errors are cleared first, so a field fixed since the last run loses its stale
        // message.
        addressLine1Field.model.clearErrorText().markDirty()
        addressLine2Field.model.clearErrorText().markDirty()
        cityField.model.clearErrorText().markDirty()
        stateField.model.clearErrorText().markDirty()
        zipField.model.clearErrorText().markDirty()
        countryDropdown.model.clearErrorText().markDirty()

        var valid = true
        val address = model.billingAddress

        // address must have an entry for Address Line 1
        if (address.addressLinePrimary.isBlank()) {
            addressLine1Field.model.apply {
                setErrorText(R.string.error_address_line1_blank)
                markDirty()
            }
            valid = false
        }
        if (address.city.isBlank()) {
            cityField.model.apply {
                setErrorText(R.string.error_address_city_blank)
                markDirty()
            }
            valid = false
        }
        if (address.zipCode.isBlank()) {
            zipField.model.apply {
                setErrorText(R.string.error_address_zip_blank)
                markDirty()
            }
            valid = false
        }
        // The country is judged by the address's countryCode, the same key that updateCountry and
        // onPopulateView match on.
        if (address.countryCode.isBlank()) {
            countryDropdown.model.apply {
                setErrorText(R.string.error_address_country_blank)
                markDirty()
            }
            valid = false
        }
        return valid
    }

    // focus and tweakables
    fun setFocus() = apply {
        // Focus goes to the first field of the chain.
        addressLine1Field.requestFocus()
    }

    fun setReadOnlyMode(readOnly: Boolean) = apply {
        // All six children are enabled or disabled together, and each is marked dirty so the
        // change shows.
        addressLine1Field.model.markEnabled(!readOnly).markDirty()
        addressLine2Field.model.markEnabled(!readOnly).markDirty()
        cityField.model.markEnabled(!readOnly).markDirty()
        stateField.model.markEnabled(!readOnly).markDirty()
        zipField.model.markEnabled(!readOnly).markDirty()
        countryDropdown.model.markEnabled(!readOnly).markDirty()
    }

    companion object
}
