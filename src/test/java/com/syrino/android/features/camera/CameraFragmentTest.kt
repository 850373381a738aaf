/*
 * Shows the camera screen built for network creation, then hands it the same picture twice,
 * cancelling the preview the first time and accepting it the second. The Screen helper advances
 * the app between steps.
 */
package com.syrino.android.features.camera

import android.graphics.Bitmap
import app.composer2.ComposerCallbacks
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.media.Screen
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The camera screen: a taken picture is previewed; Cancel returns to the camera, Okay takes it as the avatar. */
@RunWith(RobolectricTestRunner::class)
class CameraFragmentTest : AppTest() {
    @Test
    fun okayTakesThePictureAsTheNewMembersAvatar() {
        Screen.start()
        val camera = CameraFragment.createForNetworkCreation()
        FragmentNavigator.showFragment(camera)
        Screen.run(500)
        val app = RuntimeEnvironment.getApplication()
        val picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)

        // what the camera hands over once the shutter is pressed
        ComposerCallbacks(camera.cameraComponent).onBitmapReady(picture)
        // Lets the app run on before the tap, so the preview's buttons are on screen.
        Screen.run(300)
        Screen.tap(app.getString(R.string.cancel))
        // Cancel must drop the held picture, leaving the model's bitmap null.
        assertNull(camera.cameraComponent.model.bitmap)

        // The same bitmap is handed over again, so the Okay path starts from a fresh preview.
        ComposerCallbacks(camera.cameraComponent).onBitmapReady(picture)
        Screen.run(300)
        Screen.tap(app.getString(R.string.okay))
        // assertSame checks identity: the onboarding credentials must hold this very bitmap.
        assertSame(picture, Onboarding.userCredentials.avatarBitmap)
    }
}
