/*
 * Checks that a video picked in the post composer is uploaded by the background upload service and
 * lands in the draft, and that an unreadable file leaves the draft empty. Robolectric only records
 * service starts and binds, so the test builds the service itself and registers its binder for
 * bind calls. After each pick it finds the start intent the composer sent and hands it to
 * onStartCommand. The draft is then polled for its upload state.
 */
package com.syrino.android.features.media

import android.content.ComponentName
import android.net.Uri
import app.callbacks3.CallbackConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A video picked in the post composer goes up in the background upload service and becomes the draft's video. */
@RunWith(RobolectricTestRunner::class)
class ComposerVideoUploadTest : AppTest() {
    @Test
    fun pickedVideoIsUploadedByTheServiceIntoTheDraft() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        // the system's part: the service that the app starts and binds
        val service = Robolectric.buildService(VideoUploadService::class.java).create().get()
        // Bind calls for this component now get the built service's binder, so the composer talks
        // to that instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VideoUploadService::class.java), service.onBind(null))
        val composer = PostFragment.create()
        FragmentNavigator.showFragment(composer)
        Screen.run(1000)
        val draft = composer.composerComponent.model.draftPost
        fun pick(name: String) {
            // what the media chooser hands over
            CallbackConsumer(composer.composerToolbarComponent, 2)
                .accept(MNOptional(LocalFileInfo.create("video/mp4", name, Uri.fromFile(File(app.cacheDir, name)))))
            Screen.run(300)
            // Drains the recorded service starts until the upload service's intent carrying the
            // file extra turns up; other starts are skipped.
            val started = generateSequence { shadowOf(app).nextStartedService }
                .firstOrNull { it.component?.className == VideoUploadService::class.java.name && it.hasExtra(VideoUploadService.FILE_INFO_EXTRA) }
            assertNotNull("the upload service did not start", started)
            service.onStartCommand(started!!, 0, 1)
        }

        // a file that can't be read: the draft is free again and holds nothing
        pick("gone.mp4")
        assertTrue(Screen.until(10000) { !draft.isUploading })
        assertFalse(draft.hasPendingAsset || draft.hasUploadedVideoAsset)

        // Writes 64 KB so the second pick names a file that exists and can be read.
        File(app.cacheDir, "joints.mp4").writeBytes(ByteArray(64 * 1024) { it.toByte() })
        pick("joints.mp4")
        assertTrue(Screen.until(15000) { draft.hasUploadedVideoAsset })
        assertTrue(draft.pendingVideoAsset.id > 0)
        Screen.expect(app.getString(R.string.video_processing_toast_message))
    }
}
