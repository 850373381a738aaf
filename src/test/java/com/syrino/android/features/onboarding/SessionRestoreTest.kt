package com.syrino.android.features.onboarding

import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app started again after a sign-in: the saved session is restored and the main screen opens without signing in. */
@RunWith(RobolectricTestRunner::class)
class SessionRestoreTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun restartRestoresTheSession() {
        signIn().finish()
        run(500)
        val screen = Screen().run(6000)
        assertEquals("${screen.texts()}", 100, App.currentState)
        assertTrue("the main screen shows", screen.activity.supportFragmentManager.fragments.any { it is MainFragment })
        assertEquals("Riverside Makers", AppSession.currentNetwork.name)
    }
}
