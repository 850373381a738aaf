package com.syrino.android.features.payments

import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.awaitText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Plans and purchases (its settings link) lists what the member subscribed to: Dee's past-due Makers Plus (the Kiln Room's plan). */
@RunWith(RobolectricTestRunner::class)
class PlansAndPurchasesTest : MoneyTest() {
    @Test
    fun listsTheMembersSubscription() {
        signInMember("dee@example.org", "kilnroom42")
        DeepLinkManager.handleLink("syrino://spaces/1/app-settings/purchase-summary", false) { }
        awaitText("Makers Plus")
    }
}
