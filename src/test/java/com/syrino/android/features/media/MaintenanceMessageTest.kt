package com.syrino.android.features.media

import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.chat.callAs
import com.syrino.android.testing.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The service down for maintenance: the app's next call shows the error screen with the server's message (the config's maintenance_message_url). */
@RunWith(RobolectricTestRunner::class)
class MaintenanceMessageTest : AppTest() {
    @Test
    fun theErrorScreenShowsTheServersMessage() {
        signIn()
        callAs("ada@example.org", "lovelace123", "PUT", "maintenance", """{"message":"Back at noon"}""")
        DeepLinkManager.handleLink("syrino://spaces/1/spaces/10")
        Screen.expect("Back at noon", 8000)
    }
}
