package com.syrino.android.features.payments.components

import android.view.LayoutInflater
import android.widget.LinearLayout
import app.dispatch5.ActionConsumer
import app.dispatch5.SwitchConsumer
import app.listeners.flexspace.EnableStateConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.payments.data.Card
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The checkout's payment section: a choice between the card on file and a new card, the card
 * form for a new card, and "Next", which closes the section. A section with no card on file shows
 * the form alone.
 */
class PaymentSelectorComposite(model: PaymentSelectorModel) :
    CollapsibleContainerComponent<PaymentSelectorComposite, PaymentSelectorModel>(model) {

    private val savedCardOption = CheckBoxComponent(CheckBoxModel())
    private val newCardOption = CheckBoxComponent(CheckBoxModel())

    /** First: the card on file; second: a new card. */
    val paymentTypeGroup = CheckboxGroup(listOf(savedCardOption, newCardOption))

    val creditCardComponent = CreditCardComposite(model.creditCardModel)
    val nextButton = LegacyButtonComponent(LegacyButtonModel())

    /** The card that pays: the one on file when it is chosen, else the new card as entered. */
    val selectedCard: Card
        get() = if (model.savedCardSelected()) {
            Card(id = model.savedCard.id, name = model.savedCard.name, billingAddress = model.billingAddress)
        } else {
            model.buildNewCard()
        }

    val selectedCardLast4Digits: String
        get() = if (model.savedCardSelected()) model.savedCard.last4 else model.creditCardModel.cardNumber.takeLast(4)

    val firstErrorScrollTarget: EditComponent?
        get() = creditCardComponent.firstErrorScrollTarget

    override val isOnDark: Boolean get() = model.contrastStyle == 1

    override fun onSetupContent(container: LinearLayout) {
        val inflater = LayoutInflater.from(container.context)

        // The choice shows only when there is a card on file; its text names the card.
        savedCardOption.model.setText(MNString.fromStringRes(R.string.ending_in_template, model.savedCard.last4))
        newCardOption.model.setText(MNString.fromStringRes(R.string.add_credit_card))
        paymentTypeGroup.setToggleHandler { group ->
            model.useSavedCard = group.isFirstSelected
            SwitchConsumer(this, 6).accept(group)
        }
        if (model.hasSavedCard()) {
            paymentTypeGroup.toggleFirst()
            for (option in listOf(savedCardOption, newCardOption)) addContent(container, inflater, option)
        }

        model.creditCardModel.setStyle(model.contrastStyle)
        // Next follows whether the form is complete (EnableStateConsumer's last case).
        model.creditCardModel.formCompletionListener = EnableStateConsumer(this, 1)
        creditCardComponent.model.toggleGone(model.savedCardSelected())
        addContent(container, inflater, creditCardComponent)

        nextButton.model.setTitle(R.string.next)
        nextButton.model.setOnClickHandler(ActionConsumer(this, 12))
        nextButton.model.markEnabled(model.isSelectedCardValid())
        addContent(container, inflater, nextButton)

        model.onExpansionChanged = MNConsumer { expanded ->
            if (expanded) model.preExpansionListener?.run()
        }
    }

    private fun addContent(container: LinearLayout, inflater: LayoutInflater, component: BaseComponent<*, *>) {
        container.addView(component.createView(inflater, container))
        component.renderAndPopulate()
    }

    fun performValidation(): Boolean = model.savedCardSelected() || creditCardComponent.performValidation()

    fun setCardFormReadOnly(readOnly: Boolean) {
        creditCardComponent.setReadOnlyMode(readOnly)
    }

    fun toggleTaxIdError(showError: Boolean) {
        creditCardComponent.toggleTaxIdError(showError)
    }

    /** Opens or closes the section; a closed one shows what [summaryProvider] says of it. */
    fun handleExpansion(expand: Boolean, summaryProvider: (CollapsibleContainerComponent<*, *>) -> String) {
        if (expand) model.clearContentSummary() else model.collapseAndSetContentSummary(summaryProvider(this))
        toggleExpansion(expand)
    }
}
