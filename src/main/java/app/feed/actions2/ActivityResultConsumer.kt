/*
 * Handles an activity result from a file pick. Only a result whose request code matches the stored
 * one and whose result code is RESULT_OK is processed. The returned Uri's size is checked, and a
 * file that is too large shows an error dialog instead of being delivered. A Uri that passes
 * becomes a LocalFileInfo, which is handed to onDismiss wrapped in MNOptional. The dialog is used
 * only to reach its context's content resolver.
 */
package app.feed.actions2

import android.app.Activity
import android.content.Intent

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.toDebugString
import com.syrino.android.extensions.isVideo
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class ActivityResultConsumer(
    val requestCode: Int,
    val dialog: MBDialog,
    val onDismiss: MNConsumer<MNOptional<LocalFileInfo>>
) : MNTriConsumer<Int?, Int?, Intent?>, Serializable {
    override fun accept(
        requestCode: Int?, resultCode: Int?, intent: Intent?
    ) {
        Timber.d("Got Activity Result: $requestCode, $resultCode, ${intent.toDebugString()}")
        // The parameter requestCode shadows the property, so this.requestCode is the value given
        // at construction. A result with any other code, or not RESULT_OK, is dropped after the
        // debug log.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // Falls through to the log below when there is no Uri or no LocalFileInfo could be built from it
            intent?.data?.let { uri ->
                val fileSize =
                    uri.targetFileSize(dialog.viewContext.contentResolver)
                // The Uri's video flag goes in with the byte count, so whether the size is valid
                // depends on both values.
                val isValidFileSize = AssetHandler.isValidFileSize(fileSize, uri.isVideo())
                if (!isValidFileSize) {
                    DialogUtil.showError(CommandError.fileSizeExceeded())
                } else {
                    val localFileInfo: LocalFileInfo? =
                        LocalFileInfo.fromUri(uri)
                    // If fromUri returns null, nothing is delivered to onDismiss.
                    if (localFileInfo != null) {
                        onDismiss.accept(MNOptional(localFileInfo))

                    }
                    localFileInfo
                }
            } ?: Timber.d("Cannot create LocalFileInfo from null Uri")
        }
    }
}
