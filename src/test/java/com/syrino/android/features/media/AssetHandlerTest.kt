package com.syrino.android.features.media

import com.syrino.android.testing.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The size rule of picked files: up to the configured maximum (100 MB in the server's configuration), videos up to 2 GB. */
@RunWith(RobolectricTestRunner::class)
class AssetHandlerTest : AppTest() {
    @Test
    fun pickedFilesAreLimitedByTheConfiguredSize() {
        Screen.start()
        val max = 100L * 1024 * 1024
        assertTrue(AssetHandler.isValidFileSize(max))
        assertFalse(AssetHandler.isValidFileSize(max + 1))
        assertFalse(AssetHandler.isValidFileSize(0))
        assertTrue(AssetHandler.isValidFileSize(max + 1, true))
        assertFalse(AssetHandler.isValidFileSize(AssetHandler.MAX_VIDEO_SIZE + 1, true))
    }
}
