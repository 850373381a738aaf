package com.syrino.android.features.media

import com.syrino.android.R
import com.syrino.android.app.managers.App
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The error screen: a forced upgrade sends the member to the store; the first error screen stays. */
@RunWith(RobolectricTestRunner::class)
class ErrorFragmentTest : AppTest() {
    @Test
    fun upgradeRequiredOpensTheStorePage() {
        Screen.start()
        App.beginUpgradeRequired("This version is too old.")
        Screen.run(500)
        assertNotNull(Screen.text("This version is too old."))

        // a later error (here: a lost connection) does not replace the upgrade screen
        App.beginConnectionLost()
        Screen.run(300)
        assertNull(Screen.text(RuntimeEnvironment.getApplication().getString(R.string.error_connection)))

        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStartedActivity != null) Unit
        Screen.tap(RuntimeEnvironment.getApplication().getString(R.string.play_store))
        assertEquals("market://details?id=com.syrino.android", app.nextStartedActivity?.data?.toString())
    }
}
