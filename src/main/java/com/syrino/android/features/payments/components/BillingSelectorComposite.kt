package com.syrino.android.features.payments.components

import android.view.LayoutInflater
import android.widget.LinearLayout
import app.actions.ActionBiConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The checkout's billing section: a choice between the address on file and a new one, the address
 * form for a new one, and "Next", which closes the section.
 */
class BillingSelectorComposite(model: BillingSelectorModel) :
    CollapsibleContainerComponent<BillingSelectorComposite, BillingSelectorModel>(model) {

    private val savedAddressOption = CheckBoxComponent(CheckBoxModel())
    private val newAddressOption = CheckBoxComponent(CheckBoxModel())

    /** First: the address on file; second: a new address. */
    val billedTo = CheckboxGroup(listOf(savedAddressOption, newAddressOption))

    val targetSelector = BillingAddressComposite(model.addressModel)
    val nextButton = LegacyButtonComponent(LegacyButtonModel())
    val continueButton: LegacyButtonComponent
        get() = nextButton

    val currentlySelectedAddress: BillingAddress
        get() = if (model.savedAddressSelected()) model.savedAddress else model.newAddress

    /** The chosen address is complete enough for the space. */
    fun hasFullInfo(): Boolean =
        if (model.requiresFullAddress) currentlySelectedAddress.isFull() else currentlySelectedAddress.isPartial()

    val isValid: Boolean
        get() = hasFullInfo()

    override val isOnDark: Boolean get() = model.contrastStyle == 1

    override fun onSetupContent(container: LinearLayout) {
        val inflater = LayoutInflater.from(container.context)

        savedAddressOption.model.setText(MNString.fromString(model.savedAddress.addressLinePrimary.ifBlank { model.savedAddress.zipCode }))
        newAddressOption.model.setText(MNString.fromStringRes(R.string.add_address))
        billedTo.setToggleHandler { group ->
            model.useSavedAddress = group.isFirstSelected
            targetSelector.model.toggleGone(group.isFirstSelected)
            nextButton.model.markEnabled(hasFullInfo()).markDirty()
        }
        if (model.hasSavedAddress()) {
            billedTo.toggleFirst()
            for (option in listOf(savedAddressOption, newAddressOption)) addContent(container, inflater, option)
        }

        model.addressModel.setStyle(model.contrastStyle)
        // Next follows whether the entered address is complete (ActionBiConsumer case 1).
        model.addressModel.formCompletionListener = ActionBiConsumer(this, 1)
        targetSelector.model.toggleGone(model.savedAddressSelected())
        addContent(container, inflater, targetSelector)

        nextButton.model.setTitle(R.string.next)
        nextButton.model.setOnClickHandler { model.signalNextButtonClick() }
        nextButton.model.markEnabled(hasFullInfo())
        addContent(container, inflater, nextButton)

        model.onExpansionChanged = MNConsumer { expanded ->
            if (expanded) model.preExpansionListener?.run()
        }
    }

    private fun addContent(container: LinearLayout, inflater: LayoutInflater, component: BaseComponent<*, *>) {
        container.addView(component.createView(inflater, container))
        component.renderAndPopulate()
    }

    /** A saved address passes; an entered one must be complete enough, else the header shows an error. */
    fun performValidation(): Boolean {
        val valid = model.savedAddressSelected() || hasFullInfo()
        model.hasHeaderError = !valid
        return valid
    }

    /** Opens or closes the section; a closed one shows what [summaryProvider] says of it. */
    fun handleExpansion(expand: Boolean, summaryProvider: (CollapsibleContainerComponent<*, *>) -> String) {
        if (expand) model.clearContentSummary() else model.collapseAndSetContentSummary(summaryProvider(this))
        toggleExpansion(expand)
    }
}
