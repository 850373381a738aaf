package com.syrino.android.features.webui

import android.webkit.WebView
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToNetworkSettings
import com.syrino.android.features.chat.await
import com.syrino.android.features.chat.tap
import com.syrino.android.features.onboarding.Screen
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.testing.AppTest
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drawer's network settings (a host's): the network's settings web page opens in the app, signed in; the page's confirm dialog answers it; a member's token goes only to the site it was fetched for. */
@RunWith(RobolectricTestRunner::class)
class NetworkSettingsPageTest : AppTest() {
    @Before
    fun freshProcess() = Screen.freshProcess()

    @Test
    fun opensTheSettingsPage() {
        val screen = Screen(signIn())
        val link = Network.current().settingsLink
        assertTrue(link.isNotBlank())
        sendNavigationCommand(NavigateToNetworkSettings()) // as the drawer's network settings does
        screen.run(2000)
        val web = screen.views().filterIsInstance<WebView>().single()
        assertEquals(link, shadowOf(web).lastLoadedUrl)
        assertTrue("internal pages get the app's language", shadowOf(web).lastAdditionalHttpHeaders.containsKey("X-Mighty-Accept-Language"))
        // the page the web view loads is the server's (this host draws no web page)
        assertTrue(java.net.URL(link).readText().contains("Riverside Makers settings"))
        // the page's confirm dialog: its confirm button answers true
        val hooks = shadowOf(web).getJavascriptInterface("MBAndroid") as WebJSHooks
        hooks.handleConfirm("""{"title":"Leave?","confirm_title":"Leave","reject_title":"Stay"}""")
        tap("Leave")
        assertEquals("M.MobileApps.confirmComplete(true)", shadowOf(web).lastEvaluatedJavascript)
        // a page that needs the member signed in gets the token; a page of another site it goes on to does not
        FragmentNavigator.showFragment(WebFragment.create(WebPayload.create("$link?muat=%24MUAT%24", false)))
        screen.run(2000)
        val signedIn = screen.views().filterIsInstance<WebView>().first { shadowOf(it).lastLoadedUrl.contains("MUAT") }
        val signedInHooks = shadowOf(signedIn).getJavascriptInterface("MBAndroid") as WebJSHooks
        await { signedInHooks.getTemporaryAuthToken().isNotEmpty() }
        signedIn.loadUrl("https://example.com/")
        assertEquals("", signedInHooks.getTemporaryAuthToken())
    }
}
