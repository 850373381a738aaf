/*
 * Describes a media file on the device by mime type, display filename and an optional content uri,
 * and can be passed between components as a Parcelable. fromUri builds one by querying the content
 * resolver, then falling back to the uri's own mime type. Media-type and image or video checks go
 * through FileInfoValidator. The parcel writer and CREATOR must stay in step field by field.
 */
package com.syrino.android.features.media.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Size
import android.webkit.MimeTypeMap
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.getDimensionsFromUri
import com.syrino.android.extensions.getMimeType
import com.syrino.android.extensions.isNull
import com.syrino.android.presenters.utils.MathUtil
import app.media.FileInfoValidator
import kotlin.jvm.JvmStatic
import kotlinx.android.parcel.Parcelize
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import timber.log.Timber

@Parcelize
class LocalFileInfo(
        override var mimeType: String?,
        var filename: String,
        var uri: Uri? = null)
    : FileInfo, Parcelable
{
    // Gives -1f when the file is not an image and null when no uri is set, since there is nothing
    // to measure. Otherwise the width and height read from the uri go to
    // MathUtil.getRatioFromHeight.
    val imageAspectRatio: Float?
        get()
        {
            if (!isImage) return -1f

            val size = when
            {
                !isImage -> Size(0, 0)
                uri != null -> uri!!.getDimensionsFromUri()
                else -> null
            }
            return size?.run { MathUtil.getRatioFromHeight(width, height) }
        }

    // Empty when FileInfoValidator gives no media type for this file.
    override val isEmpty get() = mediaType.isNull() || filename.isNull()

    override val mediaType get() = FileInfoValidator.getMediaType(this)

    override val fullMediaType get() = FileInfoValidator.getFullMediaType(this)

    override val isImage get() = FileInfoValidator.isImage(this)

    override val isVideo get() = FileInfoValidator.isVideo(this)

    // Written by hand, as the build runs no Parcelize compiler plugin: mime type, name, address.
    override fun describeContents(): Int = 0

    // The write order must match the read order in createFromParcel; if either side changes alone,
    // restored objects get fields swapped.
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(mimeType)
        parcel.writeString(filename)
        parcel.writeParcelable(uri, flags)
    }

    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LocalFileInfo>
        {
            // A null filename read back becomes an empty string, because filename is non-null;
            // mimeType and uri may come back null.
            override fun createFromParcel(parcel: Parcel): LocalFileInfo =
                LocalFileInfo(parcel.readString(), parcel.readString().orEmpty(), parcel.readParcelable(Uri::class.java.classLoader))

            override fun newArray(size: Int): Array<LocalFileInfo?> = arrayOfNulls(size)
        }

        fun create(mimeType: String?, filename: String, uri: Uri? = null): LocalFileInfo
        {
            return LocalFileInfo(mimeType, filename, uri)
        }

        // Only the asset's mime type and name are carried over, so the result has no uri and
        // imageAspectRatio cannot measure it.
        fun fromAsset(asset: AssetData): LocalFileInfo
        {
            return create(asset.mimeType, asset.name)
        }

        @JvmStatic
        fun fromUri(fileUri: Uri): LocalFileInfo?
        {
            Timber.d("Creating LocalFileInfo for '$fileUri'")
            var filename = String.empty()
            var mimeType = String.empty()

            val context = MBApplication.getContext()
            // Asks only for the display name and mime type columns. A null cursor skips straight
            // to the uri-based fallback below.
            val returnCursor = context.contentResolver.query(
                    fileUri,
                    arrayOf(OpenableColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.MIME_TYPE),
                    null,
                    null,
                    null)

            returnCursor?.use {
                val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // getColumnIndex gives -1 for a column the provider lacks, hence the >= 0 checks
                // before reading.
                val mimeTypeIndex = it.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
                if (it.moveToFirst())
                {
                    if (nameIndex >= 0) filename = it.getString(nameIndex).orEmpty()

                    // HEIC files are recognized by their extension
                    val extension = MimeTypeMap.getFileExtensionFromUrl(filename)
                    // The comparison is case-sensitive and overrides the provider's mime type; for
                    // example "photo.heic" gets image/heic, while "photo.HEIC" keeps the
                    // provider's value.
                    if (!extension.isBlank() && "heic" == extension)
                    {
                        mimeType = "image/heic"
                    }
                    else if (mimeTypeIndex >= 0)
                    {
                        mimeType = it.getString(mimeTypeIndex).orEmpty()
                    }
                }
            }

            if (mimeType.isBlank())
            {
                // Reached when the cursor was null, had no rows, or gave a blank mime type.
                mimeType = fileUri.getMimeType()
                if (mimeType.isBlank())
                {
                    Timber.d("No mime type found for file")
                    return null
                }
            }

            // Yields null for strings that are not of the form type/subtype, such as "image".
            val mediaType = mimeType.toMediaTypeOrNull()
            if (mediaType == null)
            {
                Timber.d("Couldn't parse '$mimeType' into a valid MediaType")
                return null
            }
            // Without a display name, build a generic one from the media subtype
            if (filename.isBlank())
            {
                // For example, a mimeType of image/png gives "file.png".
                filename = "file.${mediaType.subtype}"
            }

            return create(mimeType, filename, fileUri).also {
                Timber.d("Got local file info from URI '$fileUri' : $it")
            }
        }
    }

    // Only the name is set here; the mime type and uri are not passed on.
    fun toAssetData(): AssetData
    {
        return AssetData().also {
            it.name = filename
        }
    }

    override fun toString() = """LocalFileInfo{ 
            mMimeType=$mimeType,
            mFilename='$filename',
            mUri=$uri'}""".trimIndent()

}
