package com.syrino.android.features.payments

import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.screens.PastDuePopup
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The past-due reminder (job 10): a member whose plan's payment failed (Dee, in the seed) signs in with the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class PastDueTest : MoneyTest() {

    @Test
    fun pastDueReminderAsksForBillingInfoOnce() {
        signIn("dee@example.org", "kilnroom42")
        // The user is refreshed as the main screen does when the app comes back to the front.
        User.current().refresh(null, null)
        val popup = waitForScreen<PastDuePopup>()
        val activity = MBApplication.getMainActivity()!!
        val shown = texts(popup.requireView())
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.update_billing_info)))
        assertNull(PastDuePopup.create())
    }
}
