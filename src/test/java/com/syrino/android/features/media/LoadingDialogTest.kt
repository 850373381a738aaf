/*
 * Checks the global loading overlay by looking for the spinner view it shows. Back runs the cancel
 * action passed in and closes the overlay. closeAfterDelay closes it only once the delay has
 * passed. A pending delayed close does not close an overlay shown after it.
 */
package com.syrino.android.features.media

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.testing.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The global loading overlay: back cancels the waiting work and closes it; closeAfterDelay closes it by itself. */
@RunWith(RobolectricTestRunner::class)
class LoadingDialogTest : AppTest() {
    @Test
    fun backCancelsAndTheDelayCloses() {
        Screen.start()
        var cancelled = false
        LoadingDialog.showDark(object : MNAction, java.io.Serializable { override fun runThrows() { cancelled = true } })
        Screen.run(300)
        assertNotNull(Screen.find { it.id == R.id.spinner_box })
        LoadingDialog.getInstance().onBackPressed()
        Screen.run(300)
        assertTrue(cancelled)
        assertNull(Screen.find { it.id == R.id.spinner_box })

        LoadingDialog.showBlack()
        Screen.run(300)
        LoadingDialog.closeAfterDelay(500)
        // 200 ms into the 500 ms delay the spinner still shows; after 600 ms more, it is gone.
        Screen.run(200)
        assertNotNull(Screen.find { it.id == R.id.spinner_box })
        Screen.run(600)
        assertFalse(Screen.find { it.id == R.id.spinner_box } != null)
    }

    @Test
    fun aDelayedCloseLeavesTheNextOverlayOpen() {
        Screen.start()
        LoadingDialog.showBlack()
        Screen.run(300)
        LoadingDialog.closeAfterDelay(500)
        // The delayed close is still pending when the next overlay opens, and the 800 ms run
        // passes its 500 ms delay.
        LoadingDialog.close()
        LoadingDialog.showDark()
        Screen.run(800)
        assertNotNull(Screen.find { it.id == R.id.spinner_box })
    }
}
