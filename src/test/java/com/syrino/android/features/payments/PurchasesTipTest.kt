package com.syrino.android.features.payments

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.screens.PastDuePopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.models.global.CoachmarksModel

/** The purchases tip on the profile tab (job 11), on the main screen after the app's own sign-in; paid only by the test. */
@RunWith(RobolectricTestRunner::class)
class PurchasesTipTest : MoneyTest() {

    @Test
    fun purchasesTipShowsOnceForAMemberWithPurchases() {
        signIn("chen@example.org", "circuit789")
        val tip = "pref_bottom_bar_payments_tip"
        PaymentUtils.showPaymentCoachmarkIfNeeded()
        assertTrue("no purchases, no tip", CoachmarksModel.getInstance().shouldShowCoachmark(tip, Network.current().id))
        // Paid only here, by the test.
        User.current().data.purchasedBundleIds = longArrayOf(300L)
        assertTrue(PaymentUtils.shouldShowPaymentsCoachmark())
        PaymentUtils.showPaymentCoachmarkIfNeeded()
        assertFalse("shown once", PaymentUtils.shouldShowPaymentsCoachmark())
    }
}
