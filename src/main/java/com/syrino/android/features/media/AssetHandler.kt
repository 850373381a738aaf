package com.syrino.android.features.media

import android.app.DownloadManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Files going to and from the server: size limits for picked files, downloads of attached files
 * through the system DownloadManager, and the upload of an in-memory image (avatar, cover). Open, as
 * the video upload (VideoAssetHandler) builds on it.
 */
open class AssetHandler {
companion object {

    /** Largest video the server takes, in bytes. */
    const val MAX_VIDEO_SIZE: Long = 2L * 1024 * 1024 * 1024

    /**
     * Whether a picked file may be uploaded: an image or file up to the configuration's maximum
     * file size (the size CommandError.fileSizeExceeded names), a video up to MAX_VIDEO_SIZE.
     */
    @JvmStatic
    @JvmOverloads
    fun isValidFileSize(size: Long, isVideo: Boolean = false): Boolean =
        size in 1..(if (isVideo) MAX_VIDEO_SIZE else AppConfig.getMaximumFileSize())

    @JvmStatic
    fun openFileDescriptor(uri: Uri): ParcelFileDescriptor? = try {
        MBApplication.getContext().contentResolver.openFileDescriptor(uri, "r")
    } catch (e: Exception) {
        Timber.w(e, "Cannot open $uri")
        null
    }

    /**
     * Opens the file and hands its descriptor to onValid when its size is within the limit;
     * otherwise onError gets CommandError.fileSizeExceeded() (or a generic error when it cannot be
     * read).
     */
    @JvmStatic
    fun validateFileSize(uri: Uri?, onValid: MNConsumer<in ParcelFileDescriptor>, onError: MNConsumer<in CommandError>, isVideo: Boolean) {
        val descriptor = uri?.let { openFileDescriptor(it) }
        when {
            descriptor == null -> MNCallback.safeInvoke(onError, CommandError.genericError())
            !isValidFileSize(descriptor.statSize, isVideo) -> {
                safelyCloseParcelFileDescriptor(descriptor)
                MNCallback.safeInvoke(onError, CommandError.fileSizeExceeded())
            }
            else -> MNCallback.safeInvoke(onValid, descriptor)
        }
    }

    @JvmStatic
    fun safelyCloseInputStream(inputStream: InputStream?) {
        try {
            inputStream?.close()
        } catch (e: Exception) {
            Timber.w(e)
        }
    }

    @JvmStatic
    fun safelyCloseParcelFileDescriptor(descriptor: ParcelFileDescriptor?) {
        try {
            descriptor?.close()
        } catch (e: Exception) {
            Timber.w(e)
        }
    }

    /** Downloads the asset into the public Downloads folder, with a system notification. */
    @JvmStatic
    fun downloadFileInBackground(asset: AssetData) {
        if (asset.assetUrl.isBlank()) {
            Timber.w("Nothing to download: asset ${asset.id} has no address.")
            return
        }
        val name = asset.name.ifBlank { Uri.parse(asset.assetUrl).lastPathSegment ?: "download" }
        val request = DownloadManager.Request(Uri.parse(asset.assetUrl))
            .setTitle(name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
        val manager = MBApplication.getContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        manager?.enqueue(request) ?: Timber.e("No DownloadManager: $name not downloaded.")
    }

    /**
     * Uploads an in-memory image (as a JPEG) with the given asset style ("avatar", "user_cover");
     * onSuccess gets the new asset's id.
     */
    @JvmStatic
    fun uploadImage(handler: SubscriptionHandler?, style: String, bitmap: Bitmap,
                    onSuccess: MNConsumer<Long>, onError: MNConsumer<CommandError>) {
        val file = File.createTempFile("upload_", ".jpg", MBApplication.getContext().cacheDir)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val fileInfo = LocalFileInfo.create("image/jpeg", file.name, Uri.fromFile(file))
        NetworkPresenter.uploadAsset(handler, fileInfo, style,
            { asset -> file.delete(); onSuccess.accept(asset.id) },
            { error -> file.delete(); onError.accept(error) },
            { })
    }
}
}
