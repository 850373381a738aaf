/*
 * Starts a video upload by passing the local file to the asset handler's size validation. Along
 * with the file it passes a multipart uploader, built with the upload URL from the previously
 * fetched grant, and a forwarder to the error consumer. The uploader's success goes through a
 * consumer built from the grant reference and the follow-up action.
 */
package app.media2

import app.media.FileInfoValidator
import app.callbacks6.ResultForwarder
import app.consumers6.SwitchingConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.jvm.internal.Ref
import java.io.Serializable
import timber.log.Timber

class VideoUploadConsumer(
    val handler: SubscriptionHandler?,
    val fileInfo: LocalFileInfo,
    val grantRef: Ref.ObjectRef<Any?>,
    onProgress: MNConsumer<*>,
    onCommandSet: MNConsumer<*>
) : MNBiConsumer<Any?, Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") val onProgress = onProgress as MNConsumer<Any?>
    @Suppress("UNCHECKED_CAST") val onCommandSet = onCommandSet as MNConsumer<Any?>
    override fun accept(action: Any?, onTaskError: Any?) {
        action as MNAction
        onTaskError as MNConsumer<Any?>
        // The grant reference must already hold the grant, otherwise this cast throws before any
        // upload work.
        val uploadUrl = (grantRef.element as KalturaGrantData).uploadUrl

        val callback = SwitchingConsumer(grantRef, action, 2)

        Timber.d("Starting %s File Upload: %s", FileInfoValidator.mediaType(fileInfo), fileInfo.filename)
        AssetHandler.validateFileSize(
            fileInfo.uri,
            MultipartUploadConsumer(fileInfo, onProgress, onCommandSet, handler, uploadUrl, callback, onTaskError),
            ResultForwarder(onTaskError, 2),
            true
        )
    }
}
