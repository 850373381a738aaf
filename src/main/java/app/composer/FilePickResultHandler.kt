/*
 * Handles an activity result for a file pick and, once several checks pass, hands the picked file
 * to the toolbar model's onFilePicked consumer. The three untyped arguments are cast to request
 * code, result code and Intent, and each failed check logs a message or shows an error, then
 * returns.
 */
package app.composer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.toDebugString
import com.syrino.android.extensions.isVideo
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class FilePickResultHandler(
    private val requestCode: Int,
    private val dialog: FullScreenContainerDialog,
    private val toolbar: ComposerToolbarComponent
) : MNTriConsumer<Any?, Any?, Any?>, Serializable {

    override fun accept(o1: Any?, o2: Any?, o3: Any?) {
        val requestCode = o1 as Int?
        val resultCode = o2 as Int?
        val data = o3 as Intent?

        Timber.d("Got Activity Result: $requestCode, $resultCode, ${data.toDebugString()}")
        // Results with another request code, or with any result code other than RESULT_OK (for
        // example RESULT_CANCELED), stop here.
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK) return

        val uri: Uri? = data?.data

        if (uri == null) {
            Timber.d("Cannot create LocalFileInfo from null Uri")
            return
        }

        val contentResolver = this.dialog.viewContext.contentResolver

        // The size limit depends on whether the Uri is a video. If the file exceeds it, a
        // file-size error is shown instead of the file being passed on.
        if (!AssetHandler.isValidFileSize(uri.targetFileSize(contentResolver), uri.isVideo())) {
            DialogUtil.showError(CommandError.fileSizeExceeded())
            return
        }

        val filePickerResult = LocalFileInfo.fromUri(uri)
        // fromUri can still return null after the size check, and this case logs the same message
        // as the null-Uri case.
        if (filePickerResult == null) {
            Timber.d("Cannot create LocalFileInfo from null Uri")
            return
        }

        this.toolbar.model.onFilePicked?.accept(filePickerResult)
    }
}
