package com.syrino.android.features.onboarding

import com.syrino.android.R
import com.syrino.android.app.managers.App
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A visitor to the paid network lists its plans before signing up, picks one, signs up and is taken to pay, with the billing countries; Confirm ends at the payment error (nothing is paid). */
@RunWith(RobolectricTestRunner::class)
class PaidNetworkTest : AppTest() {
    @Test
    fun aVisitorChoosesAPlanAndIsAskedToPay() {
        val screen = Screen().run(2000).tap(R.string.community_search_wrapped).type(0, "Clayworks").run(3000)
        tap(screen.activity, "Clayworks Guild")
        screen.run(3000)
        assertTrue("the guild's plan: ${screen.texts()}", "Guild Membership" in screen.texts())
        tap(screen.activity, screen.activity.getString(R.string.buy))
        screen.run(2000).type(0, "Ida").type(1, "Example").type(2, "ida@example.org").type(3, "tinker2025").run(1500)
            .tap(R.string.create_account, 4000, last = true).tap(R.string.skip, 4000)
        assertTrue("the payment step: ${screen.texts()}", screen.shows(R.string.payment))
        // the card form offers the server's billing countries
        screen.tap(R.string.edit).tap(R.string.cc_country_hint)
        assertTrue("the country list: ${screen.texts()}", screen.texts().containsAll(listOf("United States", "Germany")))
        // a card that passes Next, then Confirm: the purchase goes nowhere (the card service has no key for the network) and the app says so
        com.syrino.android.features.chat.tap("United States")
        screen.type(0, "Ida Example").type(1, "4242424242424242").type(2, "123").type(3, "12/30").type(4, "12345").tap(R.string.next)
        screen.tap(R.string.confirm_subscription, 5000, last = true)
        assertTrue("the payment error: ${screen.texts()}", screen.shows(R.string.error_try_again))
        assertNotEquals("not in the network unpaid", 100, App.currentState)
    }
}
