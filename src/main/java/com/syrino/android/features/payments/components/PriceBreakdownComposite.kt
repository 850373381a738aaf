/*
 * Builds a plan's price breakdown as a column of child components, added once in onSetupComponents
 * and refilled from PriceBreakdownModel on each onPopulateView. Taps on see more, the confirm
 * button and the interval switch reach the listeners set through the chained setters. Each
 * listener receives either this component or the plan just picked. isOpened and the tax flag are
 * kept here, not in the model.
 */
package com.syrino.android.features.payments.components

import android.graphics.Rect
import app.callbacks.MultiCallback
import app.callbacks5.ResponseConsumer
import app.actions.CaptureConsumer
import com.syrino.android.R
import com.syrino.android.app.managers.App
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.component.SignedInAsComponent
import com.syrino.android.features.onboarding.component.SignedInAsModel
import com.syrino.android.features.onboarding.component.signedinas.onboarding.SignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.fragments.component.DynamicComponentFragment

/**
 * The price breakdown of a plan: its entries, the tax, what is due, the monthly/annual switch,
 * a footnote and the confirm button. The listeners are set by its driver.
 */
class PriceBreakdownComposite(model: PriceBreakdownModel) :
    BaseCompositeComponent<PriceBreakdownComposite, PriceBreakdownModel>(model) {

    private val headerText = TextComponent.create(MNString.EMPTY, 4260096)
    private val entriesContainer = ContainerComponent.create()
    private val taxText = TextComponent.create(MNString.EMPTY, 4194304)
    private val dueText = TextComponent.create(MNString.EMPTY, 4260096)
    private val intervalSwitch = CheckBoxComponent(CheckBoxModel())
    private val seeMoreText = TextComponent.create(MNString.fromStringRes(R.string.see_more), 3342336)
    private val footnoteText = TextComponent.create(MNString.EMPTY, 4194304)
    private val confirmButton = LegacyButtonComponent(LegacyButtonModel())
    // Who pays, under the button (onboarding); a tap signs that account out.
    private val signedInAs = SignedInAsComponent(SignedInAsModel().apply {
        componentStyle = SignedInAsOnboardingStyle()
        onClickHandler = MNConsumer { App.signOut(this@PriceBreakdownComposite) }
    })

    /**
     * Stored only; it takes effect through the next setButtonEnabled call and the next populate
     * pass, so set it before both.
     */
    private var isTaxBeingCalculated = false
    private var onButtonClickListener: MNConsumer<PriceBreakdownComposite>? = null
    private var onSeeMoreClickListener: MNConsumer<PriceBreakdownComposite>? = null
    private var onSwitchToggleListener: MNConsumer<PlanData>? = null

    private var shouldRotateIndicator = false

    /** Whether the entries are shown; while they are not, "see more" opens them (its tap flips this before its listener runs). */
    var isOpened = true
        set(value) {
            field = value
            // When closed, the entries hide and see more shows. For example, isOpened false with
            // two entries hides the entries and shows see more. With no entries, see more stays
            // hidden either way.
            entriesContainer.model.toggleGone(!value)
            seeMoreText.model.toggleGone(value || model.priceEntries.isEmpty())
            // Rotation needs the view to exist, so a change made before the view is built turns
            // nothing; 180 degrees marks open, 0 closed.
            if (shouldRotateIndicator && seeMoreText.hasRootView()) seeMoreText.rootView.rotation = if (value) 180f else 0f
        }

    /** Whether the "see more" indicator turns over while the breakdown is open. */
    fun setShouldRotateIndicator(rotate: Boolean) {
        shouldRotateIndicator = rotate
    }

    /** A tap anywhere on the breakdown. */
    var clickHandler: MNConsumer<PriceBreakdownComposite>? = null
    val priceBreakdownSafeCallback: MNConsumer<PriceBreakdownComposite>?
        get() = clickHandler

    fun setOnButtonClickListener(listener: MNConsumer<PriceBreakdownComposite>) = apply { onButtonClickListener = listener }

    fun setOnSeeMoreClickListener(listener: MNConsumer<PriceBreakdownComposite>) = apply { onSeeMoreClickListener = listener }

    /** Gets the plan that the monthly/annual switch moved to. */
    fun setOnSwitchToggleListener(listener: MNConsumer<PlanData>) = apply { onSwitchToggleListener = listener }

    fun setIsTaxBeingCalculated(calculating: Boolean) {
        isTaxBeingCalculated = calculating
    }

    fun setButtonEnabled(enabled: Boolean) {
        // The tax flag wins: setButtonEnabled(true) during a tax calculation still leaves the
        // button disabled.
        confirmButton.model.markEnabled(enabled && !isTaxBeingCalculated)
    }

    /**
     * True only while the fragment's view exists, the button has a view, and some part of that
     * view is visible on screen; the Rect is a throwaway that getGlobalVisibleRect fills.
     */
    fun isConfirmButtonWithinScrollBounds(fragment: DynamicComponentFragment): Boolean =
        fragment.isViewAvailable() && confirmButton.hasRootView() && confirmButton.rootView.getGlobalVisibleRect(Rect())

    override fun onSetupComponents() {
        seeMoreText.model.onClickHandler = MNConsumer {
            // The flip happens before the listener runs, so the listener reads the new isOpened.
            isOpened = !isOpened
            MNCallback.safeInvoke(onSeeMoreClickListener, this)
        }
        confirmButton.model.setOnClickHandler { MNCallback.safeInvoke(onButtonClickListener, this) }
        intervalSwitch.model.setOnClickHandler {
            // Index 0 holds the first interval plan and 1 the second. With the switch off, a tap
            // looks up plan 1. If that plan is missing, nothing changes and no listener runs.
            val second = !model.isSecondInterval
            model.intervalPlans.getOrNull(if (second) 1 else 0)?.let { plan ->
                model.toggleInterval(second)
                MNCallback.safeInvoke(onSwitchToggleListener, plan)
            }
        }

        // Children show in this order, so the switch sits between the entries and the tax line.
        addComponent(headerText)
        addComponent(entriesContainer)
        addComponent(seeMoreText)
        addComponent(intervalSwitch)
        addComponent(taxText)
        addComponent(dueText)
        addComponent(footnoteText)
        addComponent(confirmButton)
        addComponent(signedInAs)
    }

    /**
     * Every amount goes through LocaleUtil with the model's currency and sub unit, so entry, tax
     * and due prices share one format.
     */
    private fun formatPrice(amount: Int): MNString =
        LocaleUtil.formatCurrency(model.priceCurrency, amount, true, false, model.currencySubUnit)

    override fun onPopulateView() {
        headerText.model.text = model.headerTitle

        // Rows are rebuilt on every populate, so the container never keeps entries from an earlier
        // model state.
        entriesContainer.clearChildren()
        for (entry in model.priceEntries) {
            entriesContainer.addChild(TextComponent(TextModel().apply {
                text = entry.title
                onClickHandler = ResponseConsumer(entry, 10)
            }).setStyle(4260096))
            entry.subTitle?.let { entriesContainer.addChild(TextComponent.create(it, 4194304)) }
            // A ready-made price string wins over a numeric price; an entry with neither gets no
            // price row.
            val price = entry.stringPrice?.let { MNString.fromString(it) } ?: entry.price?.let { formatPrice(it) }
            price?.let {
                entriesContainer.addChild(TextComponent(TextModel().apply {
                    text = it
                    onClickHandler = CaptureConsumer(entry, 15)
                }).setStyle(entry.priceStyle ?: 4260128))
            }
            for (feature in entry.featuresList) entriesContainer.addChild(TextComponent.create(feature, 4194304))
            entry.badge?.let { badge -> entriesContainer.addChild(TextComponent.create(badge.text, 4194304)) }
        }
        seeMoreText.model.toggleGone(isOpened || model.priceEntries.isEmpty())
        // The dark (onboarding) style: the texts stand on the screen's purple, not on a card.
        (listOf(headerText, seeMoreText, taxText, dueText, footnoteText) + entriesContainer.children.filterIsInstance<TextComponent>())
            .forEach { it.model.overrideTextColor = if (model.contrastStyle == 1) MNColor.white else null }

        intervalSwitch.model.setText(MNString.fromStringRes(R.string.annual))
            .toggleChecked(model.isSecondInterval)
        // The switch shows only when the model allows several intervals and holds at least two
        // plans, the two indexes the switch handler reads.
        intervalSwitch.model.toggleGone(!model.hasMultipleIntervals || model.intervalPlans.size < 2)

        val tax = model.taxData.taxes.firstOrNull()
        // Order matters: a calculation in progress hides even a known tax. Only the first tax is
        // shown, and with none the excluding-tax text appears.
        taxText.model.text = when {
            isTaxBeingCalculated -> MNString.fromString("…")
            tax != null -> MNString.fromStringRes(R.string.tax_item_template, tax.name, formatPrice(tax.amount))
            else -> MNString.fromStringRes(R.string.tax_excluding)
        }

        // A later due amount replaces the total. If priceDueLater is set, the due template shows
        // that amount; otherwise the total shows priceDueToday.
        dueText.model.text = model.priceDueLater?.let { later ->
            MNString.fromStringRes(R.string.due_template, formatPrice(later))
        } ?: MNString.fromStringRes(R.string.total_template, formatPrice(model.priceDueToday))
        dueText.model.toggleGone(!model.isDueVisible)

        footnoteText.model.text = model.footnote
        confirmButton.model.setTitle(model.buttonText)
        // Busy state is read from the model on each pass, so clearing isBusy and repopulating
        // returns the button to idle.
        if (model.isBusy) confirmButton.model.markBusy() else confirmButton.model.markIdle()
        // The onboarding credentials come first; a blank email there falls back to the current
        // user's email.
        signedInAs.model.email = Onboarding.userCredentials.email.ifBlank { User.current().email }
        signedInAs.model.toggleGone(!model.showSignedInAsButton)
    }

    override fun onRenderLayout() {}
}
