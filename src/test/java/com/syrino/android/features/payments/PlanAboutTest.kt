/*
 * Robolectric tests of a plan's About page and its product list for a signed-in member. Each test
 * opens the page through PlanAboutLauncher or a deep link, obtains the screen with waitForScreen,
 * and polls the view's texts with waitFor until the expected content has loaded. Buttons are
 * pressed by climbing from their label to the first clickable ancestor. Some tests change a
 * fetched bundle before launching it (canBuy, bundleType), which drives the launcher into its
 * refusal branch or its external-plan branch.
 */
package com.syrino.android.features.payments

import com.syrino.android.R
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A plan's About page (job 1) and its product list (job 3), for a signed-in member. */
@RunWith(RobolectricTestRunner::class)
class PlanAboutTest : MoneyTest() {

    @Test
    fun aboutPageShowsThePlanAndItsPrice() {
        signInMember("chen@example.org", "circuit789")
        PlanAboutLauncher.forBundle(300L).go()
        val about = waitForScreen<InternalPlanAboutFragment>()
        // The texts are polled until the plan name appears, so the assertion below runs against a
        // fully loaded page rather than a placeholder. The assertion message prints every shown
        // text when it fails.
        val shown = waitFor("the page") { texts(about.requireView()).takeIf { it.contains("Makers Plus") } }
        assertTrue(shown.toString(), shown.containsAll(listOf("Every course and workshop in one plan.", "Kiln Room",
            "$9.00 USD / month", "About this Space", "Buy monthly")))
        // Buying starts the checkout of that plan.
        var buy = findAll(about.requireView()) { it is TextView && it.text.toString() == "Buy monthly" }.first()
        // The label itself isn't clickable, so the loop walks up the parents until it reaches the
        // view that owns the click handler.
        while (!buy.isClickable) buy = buy.parent as View
        buy.performClick()
        // Plan 301 is the monthly plan of bundle 300, so the confirm screen must carry the plan
        // behind the pressed button and not just any plan of the bundle.
        assertEquals(301L, waitForScreen<PaymentConfirmFragment>().selectedPlan.id)
    }

    @Test
    fun tokenPlanAboutNamesItsSpaceAndToken() {
        signInMember("chen@example.org", "circuit789")
        PlanAboutLauncher.forBundle(310L).go()
        val about = waitForScreen<InternalPlanAboutFragment>()
        // The token plan's name marks the page as loaded before its breakdown is checked.
        val shown = waitFor("the page") { texts(about.requireView()).takeIf { it.contains("Token Holders") } }
        assertTrue(shown.toString(), shown.containsAll(listOf("About this Space", "Riverside Token", "RVT")))
        // An ERC-20 token is fungible: no token id, no minimum amount.
        assertTrue(shown.toString(), shown.none { it == about.getString(R.string.token_id) || it == about.getString(R.string.minimum_amount) })
    }

    @Test
    fun tokenPlanBreakdownOpensAgainAfterAScroll() {
        signInMember("ada@example.org", "lovelace123")
        PlanAboutLauncher.forBundle(310L).go()
        val about = waitForScreen<InternalPlanAboutFragment>()
        // The breakdown counts as open once the token's symbol is shown.
        waitFor("the breakdown") { texts(about.requireView()).takeIf { it.contains("RVT") } }
        // A scroll closes the breakdown; "See more" opens it again.
        about.mScrollContainer.scrollBy(0, 100)
        // Scrolling by 100 pixels is enough to close it, and the check waits for the symbol to
        // leave the texts.
        waitFor("the breakdown closed") { texts(about.requireView()).takeIf { "RVT" !in it } }
        // Only views that are actually shown are matched, so a hidden "See more" elsewhere on the
        // page can't be picked.
        var seeMore = findAll(about.requireView()) { it.isShown && it is TextView && it.text.toString() == about.getString(R.string.see_more) }.first()
        while (!seeMore.isClickable) seeMore = seeMore.parent as View
        seeMore.performClick()
        waitFor("the token's symbol") { texts(about.requireView()).takeIf { it.contains("RVT") } }
    }

    @Test
    fun aPlanNoLongerSoldOpensForNoOne() {
        signInMember("chen@example.org", "circuit789")
        val bundle = fetchBundle(300L)
        // A copy fetched for this test is marked as no longer sold before the launcher ever sees
        // it.
        bundle.canBuy = false
        var failure: CommandError? = null
        // The error handler receives the refusal instead of a screen opening, and failure stays
        // null until it does.
        PlanAboutLauncher.forBundle(bundle).withErrorHandler { failure = it }.go()
        // waitFor returns the first non-null value, so error here is the CommandError itself.
        val error = waitFor("the refusal") { failure }
        assertTrue(error.message!!.contains("Makers Plus"))
    }

    @Test
    fun externalPlanBuyHandsThePlanToTheSignUp() {
        signInMember("chen@example.org", "circuit789")
        // Setting bundleType to "external_single" makes the launcher open
        // ExternalPlanAboutFragment instead of the internal page.
        val bundle = fetchBundle(300L).apply { bundleType = "external_single" }
        PlanAboutLauncher.forBundle(bundle).go()
        val about = waitForScreen<ExternalPlanAboutFragment>()
        val plan = bundle.plans.first { it.id == 302L }
        // The buy handler is called directly with plan 302 and an empty button model, skipping the
        // view.
        about.onBuyButtonClicked(LegacyButtonModel(), plan)
        // Buying hands both the bundle (300) and the chosen plan (302) to the onboarding
        // credentials.
        assertEquals(300L, Onboarding.userCredentials.bundle.id)
        assertEquals(302L, Onboarding.userCredentials.plan.id)
    }

    @Test
    fun productListLinkOpensTheBundlesProducts() {
        signInMember("chen@example.org", "circuit789")
        // The products path of bundle 300 opens ProductListPopup. The empty lambda ignores the
        // link's result.
        DeepLinkManager.handleLink("syrino://spaces/1/bundles/300/products", false) { }
        val popup = waitForScreen<ProductListPopup>()
        val shown = waitFor("the products") { texts(popup.requireView()).takeIf { it.contains("Kiln Room") } }
        // The room must be listed exactly once, which catches a duplicated product row.
        assertEquals(1, shown.count { it == "Kiln Room" })
    }

    @Test
    fun aHeroComponentIsReplacedInPlace() {
        signInMember("chen@example.org", "circuit789")
        PlanAboutLauncher.forBundle(300L).go()
        val about = waitForScreen<InternalPlanAboutFragment>()
        waitFor("the page") { texts(about.requireView()).takeIf { it.contains("Makers Plus") } }
        val old = TextComponent.create("Old", 5308704)
        // Adding "Old" and then "Last" sets up a known order before the replacement.
        about.addHeroComponent(old, TextComponent.create("Last", 5308704))
        // Replacing "Old" with two components must put both in Old's place, ahead of "Last".
        about.replaceHeroComponent(old, TextComponent.create("First", 5308704), TextComponent.create("Second", 5308704))
        run(300)
        // The filter keeps only these four labels, so the page's other texts don't disturb the
        // order check. The expected list has no "Old", which shows it was removed.
        assertEquals(listOf("First", "Second", "Last"), texts(about.requireView()).filter { it in setOf("Old", "First", "Second", "Last") })
    }
}
