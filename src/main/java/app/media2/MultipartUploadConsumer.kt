/*
 * Uploads a local file as one multipart form field once a file descriptor for it is delivered. It
 * opens a stream on the descriptor, wraps the file body so that progress goes to onProgress, and
 * sends the request to the given upload URL. The command id returned by that call goes to
 * onCommandSet. The success path and the error path are both given the same close action for the
 * stream and descriptor.
 */
package app.media2

import android.os.ParcelFileDescriptor
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.network.body.ProgressRequestBody
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.media.FileInfoValidator
import app.handlers3.FlowActionConsumer
import app.handlers3.UiActionConsumer
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.Serializable

class MultipartUploadConsumer(
    val fileInfo: LocalFileInfo,
    onProgress: MNConsumer<*>,
    onCommandSet: MNConsumer<*>,
    val handler: SubscriptionHandler?,
    val uploadUrl: String,
    onNext: MNConsumer<*>,
    onError: MNConsumer<*>
) : MNConsumer<Any?>, Serializable {
    /**
     * The four callbacks arrive as wildcard consumers and are stored cast to Any? so they can be
     * handed on without further casts.
     */
    @Suppress("UNCHECKED_CAST") val onProgress = onProgress as MNConsumer<Any?>
    @Suppress("UNCHECKED_CAST") val onCommandSet = onCommandSet as MNConsumer<Any?>
    @Suppress("UNCHECKED_CAST") val onNext = onNext as MNConsumer<Any?>
    @Suppress("UNCHECKED_CAST") val onError = onError as MNConsumer<Any?>
    override fun acceptThrows(parcelFileDescriptor: Any?) {
        parcelFileDescriptor as ParcelFileDescriptor
        val stream = FileInputStream(parcelFileDescriptor.fileDescriptor)
        // Closes the stream and descriptor once the upload finishes or fails
        val closeStreams = ShareCallbackAction(stream, parcelFileDescriptor, 0)
        // A null file uri throws here, after the stream is already open.
        val uri = fileInfo.uri!!
        val fileBody: RequestBody = File(uri.toString()).asRequestBody(FileInfoValidator.mediaType(fileInfo))
        val contentResolver = MBApplication.getContext().contentResolver
        // The expected size used for progress comes from the content resolver, separately from the
        // wrapped file body.
        val uploadBody = ProgressRequestBody(
            uri,
            fileBody,
            onProgress,
            uri.targetFileSize(contentResolver)
        )
        val multipartUpload = MultipartBody.Part.createFormData(
            "fileData",
            fileInfo.filename,
            uploadBody
        )
        Timber.d("Uploading File Using Multi-Part Upload...")
        val commandId = NetworkPresenter.uploadKalturaVideoAsset(
            handler,
            multipartUpload,
            uploadUrl,
            UiActionConsumer(closeStreams, onNext, 5),
            FlowActionConsumer(closeStreams, onError, 5)
        )
        onCommandSet.accept(commandId)
    }
}
