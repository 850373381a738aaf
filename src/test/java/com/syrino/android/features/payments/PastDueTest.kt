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
import org.robolectric.shadows.ShadowToast

/** The past-due reminder (job 10), on the main screen after the app's own sign-in; past due only by the test. */
@RunWith(RobolectricTestRunner::class)
class PastDueTest : MoneyTest() {

    @Test
    fun pastDueReminderAsksForBillingInfoOnce() {
        signIn("chen@example.org", "circuit789")
        assertFalse(User.current().shouldShowPastDueReminderPopup())
        User.current().data.hasPastDueSubscription = true
        assertTrue(User.current().shouldShowPastDueReminderPopup())
        FragmentNavigator.showFragment(PastDuePopup.create()!!)
        val popup = waitForScreen<PastDuePopup>()
        val activity = MBApplication.getMainActivity()!!
        val shown = texts(popup.requireView())
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.update_billing_info)))
        assertNull(PastDuePopup.create())
    }

}
