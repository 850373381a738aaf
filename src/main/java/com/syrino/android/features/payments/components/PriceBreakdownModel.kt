/*
 * Holds everything the price breakdown component renders, filled in through chained setters that
 * each return the model itself. Rows are separate PriceEntry objects kept in priceEntries in
 * display order: clearPriceEntries empties the list before a rebuild and addPriceEntry appends to
 * it. Amounts are integers in the currency's sub-units, and currencySubUnit says how many of them
 * make one whole unit. setPriceDueToday also clears priceDueLater, so a later amount has to be set
 * after the amount due today or it is lost.
 */
package com.syrino.android.features.payments.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import java.io.Serializable

/**
 * What the price breakdown shows: a header, one entry per item bought (or per token-gate detail),
 * the tax quote, what is due today and later, the monthly/annual switch, a footnote and the
 * confirm button. Amounts are in the currency's sub-units.
 */
class PriceBreakdownModel : BaseComponentModel<PriceBreakdownModel>() {

    /** One row of the breakdown. */
    class PriceEntry : Serializable {
        /**
         * Never null: setTitle(String?) turns a null title into an empty string before wrapping
         * it.
         */
        var title: MNString = MNString.EMPTY; private set
        var titleClickListener: MNAction? = null; private set
        var subTitle: MNString? = null; private set
        /**
         * In sub-units, and null until setPrice is called; no setter puts it back to null.
         */
        var price: Int? = null; private set
        /**
         * Text alternative to the numeric price, stored exactly as given.
         */
        var stringPrice: String? = null; private set
        /**
         * Raw style number, passed on unchanged to whatever renders the row.
         */
        var priceStyle: Int? = null; private set
        var priceClickHandler: MNAction? = null; private set
        var hasDivider: Boolean = false; private set
        var featuresList: List<MNString> = emptyList(); private set
        /**
         * Starts at 0 and holds whatever count the caller sets; nothing here ties it to
         * featuresList.
         */
        var moreFeatureCount: Int = 0; private set
        var badge: BadgeModel? = null; private set

        fun setTitle(title: MNString) = apply { this.title = title }
        /**
         * A null title becomes an empty string, so a row never holds a null title.
         */
        fun setTitle(title: String?) = apply { this.title = MNString.fromString(title ?: "") }
        fun setTitleClickListener(listener: MNAction?) = apply { titleClickListener = listener }
        fun setSubTitle(subTitle: MNString?) = apply { this.subTitle = subTitle }
        fun setPrice(price: Int) = apply { this.price = price }
        fun setStringPrice(price: String) = apply { stringPrice = price }
        fun setPriceStyle(style: Int?) = apply { priceStyle = style }
        fun setPriceClickHandler(handler: MNAction?) = apply { priceClickHandler = handler }
        fun setHasDivider(hasDivider: Boolean) = apply { this.hasDivider = hasDivider }
        fun setFeaturesList(features: List<MNString>) = apply { featuresList = features }
        fun setMoreFeatureCount(count: Int) = apply { moreFeatureCount = count }
        fun setBadge(badge: BadgeModel?) = apply { this.badge = badge }
    }

    var isConfirmationPage: Boolean = false; private set

    /** Whether the screen offers the signed-in-as row (who pays) with the breakdown; set by the onboarding payment screen. */
    var showSignedInAsButton: Boolean = false
    /** 1 is the dark (onboarding) style. */
    var contrastStyle: Int = 0; private set
    var headerTitle: MNString = MNString.EMPTY; private set
    /**
     * The list object stays the same for the model's whole life; only its contents change.
     */
    val priceEntries: MutableList<PriceEntry> = mutableListOf()
    var priceCurrency: String = ""; private set
    /**
     * With the default of 100, an amount of 1999 stands for 19.99 in priceCurrency.
     */
    var currencySubUnit: Int = 100; private set
    var buttonText: MNString = MNString.EMPTY; private set
    var footnote: MNString = MNString.EMPTY; private set
    var taxData: TaxData = TaxData.EMPTY; private set
    var isDueVisible: Boolean = true; private set
    var isResubscription: Boolean = false; private set
    var priceDueToday: Int = 0; private set
    /**
     * Null means no later amount; setPriceDueToday resets it to null.
     */
    var priceDueLater: Int? = null; private set
    var hasMultipleIntervals: Boolean = false; private set
    /**
     * Starts at -1 until setAnnualDiscount stores a percentage.
     */
    var annualDiscount: Int = -1; private set
    /** The switch is on the second (annual) plan. */
    var isSecondInterval: Boolean = false; private set
    /** The plans the switch goes between: first and second. */
    var intervalPlans: List<PlanData> = emptyList()

    /**
     * Starts as an action that does nothing, so it can be run before a screen assigns a real
     * handler.
     */
    var onSeeOtherBuyingOptionsButtonClicked: MNAction = MNAction { }

    fun setIsConfirmationPage(confirmationPage: Boolean) = apply { isConfirmationPage = confirmationPage }
    fun setContrastStyle(style: Int) = apply { contrastStyle = style }
    fun setHeaderTitle(title: MNString) = apply { headerTitle = title }
    fun clearPriceEntries() = apply { priceEntries.clear() }
    fun addPriceEntry(entry: PriceEntry) = apply { priceEntries.add(entry) }
    fun setPriceCurrency(currency: String) = apply { priceCurrency = currency }
    fun setCurrencySubUnit(subUnit: Int) = apply { currencySubUnit = subUnit }
    fun setButtonText(text: MNString) = apply { buttonText = text }
    fun setFootnote(text: MNString) = apply { footnote = text }
    fun setTaxData(data: TaxData) = apply { taxData = data }
    /**
     * Copies only the payload's tax quote; none of its other fields are read.
     */
    fun setTaxInformationWithPayload(payload: PriceBreakdownPayload) = apply { taxData = payload.taxData }
    fun setDueVisible(visible: Boolean) = apply { isDueVisible = visible }
    fun setIsResubscription(resubscription: Boolean) = apply { isResubscription = resubscription }
    /**
     * Clearing the later amount here means a caller who sets both must call this first, then
     * setPriceDueLater.
     */
    fun setPriceDueToday(amount: Int) = apply { priceDueToday = amount; priceDueLater = null }
    fun setPriceDueLater(amount: Int) = apply { priceDueLater = amount }
    fun setMultipleIntervals(multiple: Boolean) = apply { hasMultipleIntervals = multiple }
    fun setAnnualDiscount(percent: Int) = apply { annualDiscount = percent }
    /**
     * Only flips the flag; intervalPlans and the prices are left as they are.
     */
    fun toggleInterval(second: Boolean) = apply { isSecondInterval = second }
}
