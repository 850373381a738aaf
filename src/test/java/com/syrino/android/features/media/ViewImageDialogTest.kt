/*
 * Shows ViewImageDialog for an image URL with a small width parameter and checks that its full
 * image view is on screen. It then taps the menu's more item and Save, and reads the request the
 * shadow DownloadManager recorded.
 */
package com.syrino.android.features.media

import android.app.DownloadManager
import android.content.Context
import com.syrino.android.R
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.testing.AppTest
import com.syrino.android.testing.onScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The full-screen image: its menu's Save downloads the image (sized for the screen) into Downloads. */
@RunWith(RobolectricTestRunner::class)
class ViewImageDialogTest : AppTest() {
    @Test
    fun saveDownloadsTheImage() {
        Screen.start()
        // The URL asks for w=200, while the download is expected at w=2048, so Save must not reuse
        // the shown URL as it is.
        ViewImageDialog.createUsingUrl("https://cdn.example.org/images/bench.jpg?w=200").show()
        Screen.run(500)
        assertTrue("the image fills the screen", onScreen(Screen.find { it.id == R.id.full_image_view }!!))
        Screen.tap(RuntimeEnvironment.getApplication().getString(R.string.more_down_arrow))
        Screen.tap(RuntimeEnvironment.getApplication().getString(R.string.save))

        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Exactly one request: the two taps must queue a single download.
        assertEquals(1, downloads.requestCount)
        val uri = shadowOf(downloads.getRequest(0)).uri.toString()
        // startsWith, not equals, so parameters after w=2048 are allowed; the uri is also the
        // assertion's message.
        assertTrue(uri, uri.startsWith("https://cdn.example.org/images/bench.jpg?w=2048"))
    }
}
