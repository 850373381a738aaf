/*
 * Drives the "Create a community" path against the server. A sign-up is first refused for a bad
 * e-mail, then a camera photo is injected through the CameraFragment's callbacks. Two of the
 * server's categories are picked, and a typed name is replaced by the server's suggestion and
 * typed again before FINISH. The test then checks the app state, the stored network and member on
 * the server, and the first space shown.
 */
package com.syrino.android.features.onboarding

import android.Manifest
import android.graphics.Bitmap
import android.widget.TextView
import app.composer2.ComposerCallbacks
import com.syrino.android.R
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.chat.await
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** "Create a community" on the chooser: sign up, a photo (the host's avatar), two categories and name (a suggested one first), then the new network opens signed in, on its first space. */
@RunWith(RobolectricTestRunner::class)
class CreateNetworkTest : AppTest() {
    @Test
    fun signsUpAndOpensTheNewNetwork() {
        // type() counts the shown EditTexts from 0 in views() order, so indexes 0 to 3 are the
        // sign-up form's four fields from the top.
        val screen = Screen().run(2000).tap(R.string.community_create_wrapped)
            .type(0, "Dora").type(1, "Maker").type(2, "dora@example").type(3, "tinker2024").run(1500)
            .tap(R.string.create_account, last = true)
        assertTrue("a bad e-mail keeps the user on sign-up", screen.shows(R.string.error_email_invalid))

        // the refused form is enabled again by a new rating of the password
        screen.type(2, "dora@example.org").type(3, "tinker2025").run(1500).tap(R.string.create_account, last = true)
        // a photo from the in-app camera, kept for the network's creation
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        screen.tap(R.string.add_profile_photo, 2000)
        await({ "the camera, not ${FragmentNavigator.getCurrentFragment()}" }) { FragmentNavigator.getCurrentFragment() is CameraFragment }
        // Instead of a real shutter press, a blank 8x8 ARGB bitmap goes to ComposerCallbacks built
        // on the fragment's camera component, as the picture to keep.
        ComposerCallbacks((FragmentNavigator.getCurrentFragment() as CameraFragment).cameraComponent).onBitmapReady(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        // This is the chat package's tap, which takes only a text, not Screen.tap or AppTest.tap.
        com.syrino.android.features.chat.tap("OKAY")
        screen.run(1500).tap(R.string.skip)
        assertTrue("after the photo step come the categories", screen.shows(R.string.describe_yourself))
        assertTrue("the server's categories: ${screen.texts()}", screen.texts().containsAll(listOf("Makers", "Artists")))
        // they read from the top, in the server's order
        fun top(text: String) = IntArray(2).also { xy ->
            findAll(screen.activity.window.decorView) { it is TextView && it.isShown && it.text.toString() == text }.first().getLocationOnScreen(xy)
        }[1]
        // top() gives the on-screen y of the first shown TextView with that text, element [1] of
        // getLocationOnScreen's x,y pair; y grows downward, so a smaller value means higher up.
        assertTrue("Makers above Artists", top("Makers") < top("Artists"))
        // The end of the test expects the server to store exactly these two categories, in this
        // tap order.
        tap(screen.activity, "Makers")
        tap(screen.activity, "Educators")
        screen.tap(R.string.next)
        // a typed name lets a finger on FINISH through
        screen.type(0, "Dora's Workshop")
        // findAll walks the whole decor view without an isShown filter, and single() fails unless
        // exactly one FINISH exists there.
        val finish = findAll(screen.activity.window.decorView) { it is TextView && it.text.toString() == screen.activity.getString(R.string.finish) }.single()
        assertTrue("FINISH answers a touch once the network is named", finish.isEnabled)
        // Only the prefix "Community " is checked, because the rest of the suggested name comes
        // from the server.
        screen.tap(R.string.need_a_suggestion, 3000)
        assertTrue("the server's suggestion fills the name: ${screen.texts()}", screen.texts().any { it.startsWith("Community ") })
        // The suggestion overwrote field 0, so the chosen name is typed again before FINISH; the
        // 8000 ms run lets the creation and sign-in answers arrive.
        screen.type(0, "Dora's Workshop").tap(R.string.finish, 8000)

        assertEquals("Dora's Workshop", Network.current().name)
        assertEquals("the app core runs", 100, App.currentState)
        // The new network is looked up by name in the server's networks array; first() throws if
        // none was stored.
        val network = serverData().getAsJsonArray("networks").map { it.asJsonObject }.first { it["name"].asString == "Dora's Workshop" }
        // toString() on the JSON element gives compact JSON, hence the exact string with escaped
        // quotes.
        assertEquals("the picked categories", "[\"Makers\",\"Educators\"]", network["creator_categories"].toString())
        // A missing avatar_url becomes an empty string, so the check fails as an assertion rather
        // than with a null error.
        assertTrue("the photo is the host's avatar", memberOf("dora@example.org")["avatar_url"]?.asString.orEmpty().contains("assets/"))
        // The message string is built before the condition is checked, so screen.run(3000) inside
        // it lets the app run first; the "General" check then reads the texts after that wait.
        assertTrue("the new network opens on its first space: ${screen.run(3000).texts()}", "General" in screen.texts())
    }
}
