package com.syrino.android.features.payments

import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The external-bundle link (job 2): a visitor of the network sees the plan's sign-up About page; a member is told so. */
@RunWith(RobolectricTestRunner::class)
class ExternalBundleLinkTest : MoneyTest() {

    @Test
    fun externalBundleLinkShowsThePlanToAVisitorOnly() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        run(2000)
        // A visitor on the sign-up path: network 1 is the one being signed into, with no user token for it.
        var fetched: AppSessionResult? = null
        AppSession.setIntermediateNetwork(activity, 1L) { fetched = it }
        waitFor("the network") { fetched }
        var shown: DeepLinkResult? = null
        DeepLinkManager.handleLink("syrino://spaces/1/external_bundles/320", false) { shown = it }
        val about = waitForScreen<ExternalPlanAboutFragment>()
        assertEquals(320L, about.bundle.id)
        waitFor("the plan") { texts(about.requireView()).takeIf { it.contains("Riverside Membership") } }
        // The link is done once the visitor closes the page.
        FullScreenContainerDialog.dismissIfShowing()
        assertTrue(waitFor("the link done") { shown }.isSuccess)

        // A member of the network gets no sign-up page.
        signInMember("chen@example.org", "circuit789")
        var result: DeepLinkResult? = null
        DeepLinkManager.handleLink("syrino://spaces/1/external_bundles/320", false) { result = it }
        val refusal = waitFor("the refusal") { result }
        assertFalse(refusal.isSuccess)
        assertEquals(activity.getString(R.string.error_external_bundle_already_member), refusal.originalError.message)
    }

    /**
     * A visitor on the network's sign-up form opens the plan's link: Subscribe goes on to the form (the name
     * typed still there) to create the account; "Already a member? Sign in" opens the sign-in.
     */
    @Test
    fun aVisitorSubscribesOrSignsInFromThePlan() {
        val screen = Screen().run(2000).tap(R.string.community_search_wrapped).type(0, "Riverside").run(3000)
        tap(screen.activity, "Riverside Makers")
        screen.run(2000).type(0, "Ida")
        DeepLinkManager.handleLink("syrino://spaces/1/external_bundles/320", false) { }
        screen.run(3000).tap(R.string.subscribe, 3000)
        assertTrue(screen.texts().toString(), screen.shows(R.string.create_account) && "Ida" in screen.texts())
        DeepLinkManager.handleLink("syrino://spaces/1/external_bundles/320", false) { }
        screen.run(3000).tap(R.string.already_a_member, 3000)
        assertEquals(OnboardingStrategy.SIGN_IN, Onboarding.navigator.currentStrategyType)
        assertTrue(screen.texts().toString(), screen.shows(R.string.sign_in))
    }
}
