/*
 * Runs VideoUploadService on its own, outside any activity: each upload builds the service with
 * Robolectric, lets the test attach its handlers, then starts it with an intent that names a file
 * in the app's cache directory. The test first uploads a file that was never written and waits for
 * the error handler. It then writes a 64 KiB file and waits for success or error, asserting an
 * asset with a positive id and at least one progress report. The same error variable serves both
 * runs, so it is reset to null between them.
 */
package com.syrino.android.features.media

import android.content.Intent
import android.net.Uri
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The background upload of a picked video: the file goes up and the service hands over the stored video asset (or the error). */
@RunWith(RobolectricTestRunner::class)
class VideoUploadServiceTest : AppTest() {
    /**
     * The file need not exist, since LocalFileInfo gets only its type, name and Uri. The lambda
     * runs after create() and before onStartCommand, so the handlers are in place before the
     * upload starts.
     */
    private fun upload(name: String, service: (VideoUploadService) -> Unit) {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        val intent = Intent().putExtra(VideoUploadService.FILE_INFO_EXTRA, LocalFileInfo.create("video/mp4", file.name, Uri.fromFile(file)))
        val uploader = Robolectric.buildService(VideoUploadService::class.java, intent).create().get()
        service(uploader)
        uploader.onStartCommand(intent, 0, 1)
    }

    @Test
    fun uploadedVideoBecomesAnAsset() {
        signIn()
        // a file that can't be read ends in an error
        var error: CommandError? = null
        upload("gone.mp4") { it.onErrorHandler = MNConsumer { e -> error = e } }
        assertTrue(Screen.until(10000) { error != null })

        // 64 * 1024 = 65536 bytes, each the low 8 bits of its index, so the content runs 0 to 255
        // over and over.
        File(RuntimeEnvironment.getApplication().cacheDir, "joints.mp4").writeBytes(ByteArray(64 * 1024) { it.toByte() })
        var asset: AssetData? = null
        val progress = ArrayList<Int>()
        error = null
        upload("joints.mp4") {
            it.onSuccessHandler = MNConsumer { a -> asset = a }
            it.onProgressUpdateHandler = MNConsumer { p -> progress.add(p) }
            it.onErrorHandler = MNConsumer { e -> error = e }
        }
        // This wait's result isn't asserted; the assertNotNull below reports how it ended.
        Screen.until(10000) { asset != null || error != null }
        // The message carries the error and the progress seen, so a failure says why the asset is
        // missing.
        assertNotNull("error: ${error?.message}, progress $progress", asset)
        assertTrue(asset!!.id > 0)
        assertTrue(progress.isNotEmpty())
    }
}
