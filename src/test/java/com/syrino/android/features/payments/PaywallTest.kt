package com.syrino.android.features.payments

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.content.posts.ContentController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What the server's purchase state opens: a space of a paid plan on HTTP 402, its About page or the expired
 * subscription paywall (job 9), and the purchase links (job 12).
 */
@RunWith(RobolectricTestRunner::class)
class PaywallTest : MoneyTest() {

    @Test
    fun joiningASpaceOfAPaidPlanOpensItsAboutPage() {
        signInMember("chen@example.org", "circuit789")
        var joined = false
        var failure: String? = null
        NetworkPresenter.joinFlexSpace(FragmentNavigator.getCurrentFragment(), 13L, { joined = true }) { failure = it.message }
        waitFor("the About page") { FragmentNavigator.getCurrentFragment()?.takeIf { it.javaClass.simpleName.contains("About") } }
        assertNull(failure)
        assertFalse(joined || User.current().isFlexSpaceMember(13L))
    }

    /** The text [text] under [view], tapped as a user does (its tappable parent). */
    private fun click(view: View, text: String) {
        var target = findAll(view) { it is TextView && it.text.toString() == text }.first()
        while (!target.isClickable) target = target.parent as View
        target.performClick()
    }

    @Test
    fun aPaidSpacesAboutOffersItsPlans() {
        signInMember("chen@example.org", "circuit789")
        var space: OwnableSpace? = null
        OwnableSpace.refreshSpace(FragmentNavigator.getCurrentFragment(), 13L, { space = it }) { fail(it.message) }
        ContentController.selectSpaceForAboutPopup(waitFor("the space") { space }).go()
        val about = waitFor("the space's About page") { FragmentNavigator.getCurrentFragment()?.takeIf { it.javaClass.simpleName.contains("About") } }
        // Makers Plus sells Kiln Room by the month and by the year: the button asks to choose.
        click(about.requireView(), about.getString(R.string.choose_plan))
        assertEquals(300L, waitForScreen<InternalPlanAboutFragment>().bundle.id)
    }

    @Test
    fun aMemberWhosePlanLapsedMeetsTheExpiredPaywall() {
        // Dee is still counted in Kiln Room; the server knows no purchase of its plan.
        signInMember("dee@example.org", "kilnroom42")
        assertTrue(User.current().isFlexSpaceMember(13L))
        var failure: String? = null
        NetworkPresenter.joinFlexSpace(FragmentNavigator.getCurrentFragment(), 13L, { }) { failure = it.message }
        val paywall = waitForScreen<ExpiredSubscriptionPopup>()
        val shown = texts(paywall.requireView())
        val activity = MBApplication.getMainActivity()!!
        assertTrue(shown.toString(), shown.containsAll(listOf("Kiln Room", activity.getString(R.string.choose_new_plan))))
        assertTrue("no way back but a choice", paywall.onBackPressed())
        assertNull(failure)
        // the space's suggested plan opens: Makers Plus
        click(paywall.requireView(), activity.getString(R.string.choose_new_plan))
        assertEquals(300L, waitForScreen<InternalPlanAboutFragment>().bundle.id)
    }

    @Test
    fun purchaseLinksOpenThePurchasesOrNothingUnbought() {
        signInMember("chen@example.org", "circuit789")
        DeepLinkManager.handleLink("syrino://spaces/1/app-settings/purchase-summary", false) { }
        waitForScreen<SettingsPurchasesFragment>()
        // A plan never bought has no plan settings: the server knows no purchase of it, nothing opens.
        var done = false
        DeepLinkManager.handleLink("syrino://spaces/1/app-settings/purchase-summary/bundles/300", false) { done = true }
        waitFor("the plan link") { done.takeIf { it } }
        assertTrue(FragmentNavigator.getCurrentFragment() is SettingsPurchasesFragment)
    }
}
