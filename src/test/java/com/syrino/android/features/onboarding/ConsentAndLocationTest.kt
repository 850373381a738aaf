/*
 * Switches strict privacy on through a direct PUT to the server's config, then signs up through
 * the chooser's search. The consent step must show after Create account, and ticking its checkbox
 * and confirming makes the account. Skip then leads to the location prompt, and "Maybe later" must
 * end with App.currentState at 100.
 */
package com.syrino.android.features.onboarding

import com.syrino.android.R
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.Config
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * With strict privacy on, a sign-up asks for consent to the terms before the account is made; the network asks
 * new members for their location (its flag) before the feed: "Maybe later" goes on into the network.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentAndLocationTest : AppTest() {
    @Test
    fun consentAndLocationPromptShowAndGoOn() {
        // The config changes before Screen() starts the activity, so the whole sign-up runs under
        // strict privacy; the 200 check stops the test here if the server refused.
        val config = URL(Config.getServerUrl() + "config").openConnection() as HttpURLConnection
        config.requestMethod = "PUT"
        config.setRequestProperty("Content-Type", "application/json")
        config.doOutput = true
        config.outputStream.use { it.write("""{"strict_privacy":true}""".toByteArray()) }
        assertEquals(200, config.responseCode)

        val screen = Screen().run(2000).tap(R.string.community_search_wrapped).type(0, "Riverside").run(3000)
        tap(screen.activity, "Riverside Makers")
        screen.type(0, "Hal").type(1, "Example").type(2, "hal@example.org").type(3, "tinker2025").run(1500)
            .tap(R.string.create_account, 3000, last = true)
        assertTrue("the consent: ${screen.texts()}", screen.shows(R.string.tos_agree_to_continue))
        // The checkbox is found by its id and clicked directly, not by shown text as tap() does.
        screen.views().first { it.id == R.id.checkbox_icon }.performClick()
        screen.tap(R.string.confirm, 4000)
        assertTrue("the account is made: ${screen.texts()}", screen.shows(R.string.skip))
        screen.tap(R.string.skip, 4000)
        assertTrue("the location prompt: ${screen.texts()}", screen.shows(R.string.location_permission))
        screen.tap(R.string.maybe_later, 6000)
        assertEquals("the app core runs: ${screen.texts()}", 100, App.currentState)
    }
}
