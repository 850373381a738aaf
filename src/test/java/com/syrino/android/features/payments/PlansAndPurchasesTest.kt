package com.syrino.android.features.payments

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.awaitText
import com.syrino.android.features.chat.tap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member's own profile → Plans and purchases lists what she subscribed to: Dee's past-due Makers Plus (the Kiln Room's plan). */
@RunWith(RobolectricTestRunner::class)
class PlansAndPurchasesTest : MoneyTest() {
    @Test
    fun listsTheMembersSubscription() {
        signIn("dee@example.org", "kilnroom42")
        FragmentNavigator.showProfile(User.current().toPerson())
        tap("Plans and purchases")
        awaitText("Active subscriptions")
        awaitText("Makers Plus")
    }
}
