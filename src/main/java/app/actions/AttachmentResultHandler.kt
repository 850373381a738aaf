package app.actions

import android.app.Activity
import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.media.data.LocalFileInfo
import java.io.Serializable
import timber.log.Timber

/**
 * Activity-result handler of the file picker: a picked file for this request code reaches
 * onFilePicked as a LocalFileInfo. Other request codes and cancelled picks are ignored.
 */
class AttachmentResultHandler(
    val requestCode: Int,
    val onFilePicked: MNConsumer<*>
) : MNTriConsumer<Int?, Int?, Intent?>, Serializable {

    override fun accept(requestCode: Int?, resultCode: Int?, intent: Intent?) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val localFileInfo = intent?.data?.let { LocalFileInfo.fromUri(it) }
            if (localFileInfo != null) {
                (onFilePicked as MNConsumer<MNOptional<LocalFileInfo>>).accept(MNOptional(localFileInfo))
            } else {
                Timber.d("Cannot create LocalFileInfo from null Uri")
            }
        }
    }
}
