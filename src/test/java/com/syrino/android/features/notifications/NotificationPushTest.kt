package com.syrino.android.features.notifications

import com.google.firebase.messaging.RemoteMessage
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.services.MNFCMListenerService
import com.syrino.android.features.chat.callAs
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The notifications tab, open: a push of a new notification (the server holding it) shows its row at once, with its date. */
@RunWith(RobolectricTestRunner::class)
class NotificationPushTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun aPushedNotificationShowsInTheOpenTab() {
        val screen = Screen(signIn())
        DeepLinkManager.handleLink("syrino://spaces/1/notifications")
        screen.run(2000)
        // Ben posts in Woodworking and notifies its members; the push tells Ada's phone
        callAs("ben@example.org", "builder456", "POST", "posts", """{"space_id":10,"type":"tip","text":"Shop open tonight","notify":true}""")
        Robolectric.buildService(MNFCMListenerService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("com.syrino.android@fcm.googleapis.com").setData(mapOf("text" to "Ben posted: Shop open tonight")).build())
        screen.run(3000)
        assertTrue("${screen.texts()}", "Ben posted: Shop open tonight" in screen.texts())
        assertFalse("each row has its date: ${screen.texts()}", screen.texts().any { "1970" in it })
    }
}
