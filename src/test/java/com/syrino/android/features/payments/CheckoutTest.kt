/*
 * Drives the checkout of plan 301 in bundle 300 through PaymentController, the
 * PaymentConfirmFragment screen, StripeHandler and PaymentUtils against a server whose billing
 * never completes a payment. Every test but the card-detail checks signs a member in first, since
 * the bundle, tax and purchase calls act for the current session. Most then call openCheckout,
 * which starts the payment flow and waits for the price breakdown before anything reads it.
 * Answers arrive on other threads, so each assertion goes through waitFor, which idles the main
 * looper until a captured callback value is non-null.
 */
package com.syrino.android.features.payments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.json.body.CustomerBodyData
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.payments.data.Card
import com.syrino.android.features.payments.data.StripePayload
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate

/**
 * Checking out a plan (job 4), the Stripe result handler (job 5), saving a card (job 13) and the tax quote
 * (job 16). Stripe and the server's purchases are billing services that answer unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest : MoneyTest() {

    /**
     * The expiry year is two years ahead of the current year, so the card is never expired
     * whenever the test runs. The zip is the only billing field set.
     */
    private fun card() = Card(name = "Chen Li", number = "4242424242424242", cvc = "123", expirationMonth = 12,
        expirationYear = LocalDate.now().year + 2, billingAddress = BillingAddress.empty().apply { zipCode = "10115" })

    /** The checkout screen of bundle 300's monthly plan. */
    private fun openCheckout(): PaymentConfirmFragment {
        val bundle = fetchBundle(300L)
        PaymentController.beginPaymentFlow(bundle, bundle.plans.first { it.id == 301L }, MNAction { })
        val confirm = waitForScreen<PaymentConfirmFragment>()
        // The tests read the breakdown model and the driver's plan id, so the checkout is returned
        // only once the driver is non-null.
        waitFor("the price breakdown") { confirm.priceBreakdownDriver }
        return confirm
    }

    @Test
    fun checkoutWithACardIsLeftUnpaid() {
        signInMember("chen@example.org", "circuit789")
        // Chen's billing address on file, as the billing form saves it: in Germany, so VAT is added.
        var saved = false
        NetworkPresenter.updateCustomerData(null, CustomerBodyData.create(BillingAddress.empty().apply {
            addressLinePrimary = "Unter den Linden 1"; city = "Berlin"; zipCode = "10117"
            country = BillingCountryData().apply { countryCode = "DE" }
        }), MNAction { saved = true }) { fail(it.message) }
        // takeIf turns false into null, because waitFor stops only on a non-null value.
        waitFor("the address saved") { saved.takeIf { it } }
        val confirm = openCheckout()
        // $9.00 a month and 19 % VAT, quoted by the server for the saved address.
        waitFor("the tax quote") { confirm.priceBreakdownComposite.model.priceDueToday.takeIf { it == 1071 } }
        confirm.purchaseBundle(card())
        // Stripe, the card processor, takes no card here (no key from the server): the purchase stops before the server.
        assertEquals(confirm.getString(R.string.error_try_again), waitFor("the refusal") { dialogShown() })
        // The refusal must not leave the breakdown busy.
        assertFalse(confirm.priceBreakdownComposite.model.isBusy)
    }

    /** Types a card into the checkout's form and picks [country] from its list, as a user does; then Next. */
    private fun fillCard(confirm: PaymentConfirmFragment, zip: String, country: String) {
        val card = confirm.paymentSelector.creditCardComponent
        // Fields are taken in view-tree order and filled by index: name, number, CVC, expiry, zip.
        val fields = findAll(card.rootView) { it is EditText }.map { it as EditText }
        // The expiry is typed as MM/YY, the two-digit year coming from (year + 2) % 100.
        listOf("Ben Okafor", "4242424242424242", "123", "12/${(LocalDate.now().year + 2) % 100}", zip)
            .forEachIndexed { i, value -> fields[i].setText(value) }
        card.countryDropdown.openDropdown()
        // The row's label may not be clickable itself, so the loop below climbs to the first
        // clickable ancestor; if none is clickable, casting a parent that is not a View throws.
        var item = findAll(card.countryDropdown.popupWindow!!.contentView) { it is TextView && it.text.toString() == country }.first()
        while (!item.isClickable) item = item.parent as View
        item.performClick()
        // Gives the form half a second of looper time to react to the country picked.
        run(500)
    }

    @Test
    fun aTaxExemptCountryOffersTheTaxIdField() {
        signInMember("ben@example.org", "builder456")
        val confirm = openCheckout()
        val taxId = confirm.paymentSelector.creditCardComponent.taxIdField.rootView
        // The tax-id field stays hidden until a country is chosen.
        assertEquals(View.GONE, taxId.visibility)
        fillCard(confirm, "10115", "Germany")
        // Picking Germany shows the field, labelled as optional.
        assertEquals(View.VISIBLE, taxId.visibility)
        assertTrue(findAll(taxId) { it is TextView }.any { (it as TextView).text.toString() == confirm.getString(R.string.cc_tax_id_optional) })
    }

    @Test
    fun aTaxableAddressAndTheAnnualPlanAreQuoted() {
        signInMember("ben@example.org", "builder456")
        val confirm = openCheckout()
        val breakdown = confirm.priceBreakdownComposite
        fillCard(confirm, "10115", "Germany")
        // The tap goes to the first clickable view under the Next button, where a user's touch
        // would land.
        val next = findAll(confirm.paymentSelector.nextButton.rootView) { it.isClickable }.first()
        next.performClick()
        // $9.00 a month and 19 % VAT, quoted for the address typed.
        waitFor("the tax quote") { breakdown.model.priceDueToday.takeIf { it == 1071 } }
        texts(breakdown.rootView).let { assertTrue(it.toString(), it.containsAll(listOf("VAT $1.71", "Total $10.71"))) }
        // single() requires exactly one view with the annual label in the breakdown.
        findAll(breakdown.rootView) { it is TextView && it.text.toString() == confirm.getString(R.string.annual) }.single().performClick()
        run(500)
        // Choosing the annual option switches the driver to plan 302 of the same bundle.
        assertEquals(302L, confirm.priceBreakdownDriver!!.planData.id)
        // 10710 cents is 9000 + 1710, the 19 % VAT shown below as $17.10, total $107.10.
        waitFor("the annual quote") { breakdown.model.priceDueToday.takeIf { it == 10710 } }
        texts(breakdown.rootView).let { assertTrue(it.toString(), it.containsAll(listOf("VAT $17.10", "Total $107.10"))) }
    }

    @Test
    fun aPlanBoughtWithoutACardIsRefusedByTheServer() {
        signInMember("chen@example.org", "circuit789")
        val confirm = openCheckout()
        var failure: CommandError? = null
        // With no payment details, only the server can refuse; a success callback fails the test.
        PaymentController.buyBundle(confirm, confirm.bundle, 301L, null, null, MNAction { fail("bought unpaid") }) { failure = it }
        // 402 is HTTP Payment Required.
        assertEquals(402, waitFor("the refusal") { failure }.status)
    }

    @Test
    fun aStripeResultThatIsNoPaymentFailsTheCard() {
        signInMember("chen@example.org", "circuit789")
        val confirm = openCheckout()
        var failure: CommandError? = null
        // The fragment is registered for the setup request id and given the payload before the
        // result is handled, with result code 0 and no data.
        confirm.prepareForFragmentResult(StripeHandler.STRIPE_SETUP_REQUEST_ID)
        confirm.fragmentModel.attachTemporaryField("field:stripe_payload",
            StripePayload.createFromCardResult({ fail("card saved unpaid") }) { failure = it })
        // The result as MainActivity hands it on: Stripe (no key here) can't read it, so "" is posted.
        StripeHandler.handleStripeResult(0, null)
        // Only the error code is compared, not its message.
        assertEquals(CommandError.ERROR_INVALID_PAYMENT_CARD, waitFor("the card error") { failure }.code)
    }

    @Test
    fun savingACardStopsAtStripe() {
        signInMember("chen@example.org", "circuit789")
        val confirm = openCheckout()
        var failure: CommandError? = null
        PaymentController.commitCard(confirm, card(), { fail("card saved unpaid") }) { failure = it }
        // The refusal is expected as a bad response, not as a card error.
        assertEquals(CommandError.ERROR_BAD_RESPONSE, waitFor("the refusal") { failure }.code)
    }

    @Test
    fun taxQuoteFollowsTheCountryAndItsExemption() {
        signInMember("chen@example.org", "circuit789")
        var quote: TaxData? = null
        // The arguments are bundle, plan, zip, country code and tax id, empty here.
        PaymentUtils.fetchTax(300L, 301L, "10115", "DE", "", { quote = it }) { fail(it?.message) }
        val vat = waitFor("the tax") { quote }
        // 171 cents is 19 % of the 900-cent monthly price.
        assertEquals(171, vat.taxes.single().amount)
        // Cleared so the next waitFor cannot return the previous quote.
        quote = null
        PaymentUtils.fetchTax(300L, 301L, "10115", "DE", "DE123456789", { quote = it }) { fail(it?.message) }
        val exempt = waitFor("the exempt quote") { quote }
        assertTrue(exempt.isTaxIdValid)
        // With a valid tax id the quote carries no tax lines at all, not a zero line.
        assertTrue(exempt.taxes.isEmpty())
        quote = null
        // A US address is quoted with no tax lines.
        PaymentUtils.fetchTax(300L, 301L, "94103", "US", "", { quote = it }) { fail(it?.message) }
        assertTrue(waitFor("the US quote") { quote }.taxes.isEmpty())
    }

    @Test
    fun cardDetailsAreChecked() {
        val now = LocalDate.now()
        // The current month still counts as valid; the month before does not.
        assertTrue(PaymentUtils.isValidExpirationDate(now.monthValue, now.year))
        assertFalse(PaymentUtils.isValidExpirationDate(now.minusMonths(1).monthValue, now.minusMonths(1).year))
        // A two-digit year is read as 2000 plus that number: "07/27" gives month 7, year 2027.
        assertEquals(7, PaymentUtils.parseExpirationDate("07/27")!!.month)
        assertEquals(2027, PaymentUtils.parseExpirationDate("07/27")!!.year)
        // A one-digit month or non-digits give null.
        assertNull(PaymentUtils.parseExpirationDate("7/27"))
        assertNull(PaymentUtils.parseExpirationDate("ab/cd"))
        // Only 3 or 4 digit CVCs pass.
        assertTrue(PaymentUtils.isValidCvc("123") && PaymentUtils.isValidCvc("1234"))
        assertFalse(PaymentUtils.isValidCvc("12") || PaymentUtils.isValidCvc("12345"))
        assertTrue(PaymentUtils.isValidCardNumber("4242424242424242"))
        // The two numbers differ only in the last digit, so length alone does not decide validity.
        assertFalse(PaymentUtils.isValidCardNumber("4242424242424241"))
    }
}
