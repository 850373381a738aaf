package com.syrino.android.features.onboarding

import android.Manifest
import android.graphics.Bitmap
import app.composer2.ComposerCallbacks
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.chat.await
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A new member of the network has no photo yet: the photo step after sign-up offers to add one, not to delete it;
 * with the camera allowed, the in-app camera takes it, and it becomes the member's avatar on the server.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoStepTest : AppTest() {
    @Test
    fun aNewMemberIsOfferedToAddAPhoto() {
        val screen = Screen().run(2000).tap(R.string.community_search_wrapped).type(0, "Riverside").run(3000)
        tap(screen.activity, "Riverside Makers")
        screen.type(0, "Fay").type(1, "Example").type(2, "fay@example.org").type(3, "tinker2025").run(1500)
            .tap(R.string.create_account, 4000, last = true)
        assertTrue("${screen.texts()}", screen.shows(R.string.add_profile_photo))
        assertFalse(screen.shows(R.string.delete_profile_photo))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        screen.tap(R.string.add_profile_photo, 2000)
        await({ "the camera, not ${FragmentNavigator.getCurrentFragment()}" }) { FragmentNavigator.getCurrentFragment() is CameraFragment }
        val camera = FragmentNavigator.getCurrentFragment() as CameraFragment
        val picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // what the camera hands over once the shutter is pressed
        ComposerCallbacks(camera.cameraComponent).onBitmapReady(picture)
        var okay: android.view.View? = screen.run(300).views()
            .first { it is android.widget.TextView && it.text.toString().equals(screen.activity.getString(R.string.okay), true) }
        while (!okay!!.isClickable) okay = okay.parent as android.view.View
        okay.performClick()
        screen.run(3000)
        // the picture is uploaded and becomes the member's avatar; the camera leaves, and the step offers to delete it
        assertTrue("the avatar on the server", memberOf("fay@example.org")["avatar_url"]?.asString.orEmpty().contains("assets/"))
        assertTrue("${screen.texts()}", screen.shows(R.string.delete_profile_photo))
    }
}
