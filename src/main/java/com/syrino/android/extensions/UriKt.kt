/*
 * Extension functions on Uri that decode contact photos, read image bounds, look up MIME types and
 * measure file sizes through Android's content resolver. Both image functions use BitmapFactory's
 * bounds-only mode to get width and height without allocating pixels, and only the contact path
 * goes on to decode a downsampled bitmap. isVideo builds on getMimeType, which falls back to a
 * string-based lookup when the resolver gives no type. targetFileSize reports -1 instead of a size
 * when the target is missing, empty or unreadable.
 */
@file:JvmName("UriKt")

package com.syrino.android.extensions

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract
import android.provider.OpenableColumns
import android.util.Size
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.MimeType
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.models.utils.images.ImgUtil
import java.io.FileNotFoundException
import timber.log.Timber

fun Uri.contactToBitmap(context: Context, width: Int, height: Int): Bitmap?
{
    // Only the photo blob column is requested, so index 0 in getBlob below is that column; a null
    // cursor yields null.
    val cursor = context.contentResolver.query(this, arrayOf(ContactsContract.Contacts.Photo.PHOTO), null, null, null)
        ?: return null

    // use closes the cursor on every exit, including the early returns inside the block.
    cursor.use { item ->
        if (!item.moveToFirst())
        {
            return null
        }

        val byteArray = item.getBlob(0) ?: return null
        val options = BitmapFactory.Options()
        // This first pass reads only the header, filling outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)

        // BitmapFactory treats the result as a downscale factor: for example, 2 decodes a 400x400
        // photo as 200x200.
        options.inSampleSize = ImgUtil.calculateInSampleSize(options, width, height)
        // Must be reset, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
    }
}

fun Uri.getDimensionsFromUri(): Size
{
    // outWidth and outHeight start at 0, so a null descriptor or a failed decode gives Size(0, 0).
    val options = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
        outWidth = 0
        outHeight = 0
    }
    AssetHandler.openFileDescriptor(this)?.use {
        try
        {
            val fd = it.fileDescriptor
            BitmapFactory.decodeFileDescriptor(fd, null, options)
        }
        catch (e: IllegalArgumentException)
        {
            // Decode errors are logged, not thrown, so callers still receive a Size.
            Timber.e(e)
        }
    }
    return Size(options.outWidth, options.outHeight)
}

@JvmOverloads
fun Uri.getMimeType(fallbackType: String = "*/*"): String
{
    // A null or blank type defers to String.getMimeType on the Uri's text, passing the fallback
    // along.
    val type = MBApplication.getContext().contentResolver.getType(this)

    if (type.isNullOrBlank())
    {
        return toString().getMimeType(fallbackType)
    }

    Timber.d("Got mime type from Uri: '$this', mime type: '$type")
    return type
}

fun Uri.isVideo(): Boolean
{
    // Uses getMimeType with its default fallback.
    return MimeType.isVideoType(getMimeType())
}

fun Uri.targetFileSize(contentResolver: ContentResolver): Long
{
    val size = try
    {
        // A null descriptor or FileNotFoundException both become -1, which the check below
        // rejects.
        contentResolver.openAssetFileDescriptor(this, "r")?.use { it.length } ?: -1L
    }
    catch (fnfe: FileNotFoundException)
    {
        -1L
    }

    // Covers both an empty file and the -1 from a missing descriptor.
    if (size <= 0)
    {
        Timber.w("URI '$this' pointed to an empty or invalid file")
        return -1L
    }

    // For content Uris the returned size comes from the OpenableColumns.SIZE column, not from the
    // descriptor length measured above.
    return if (this.scheme.equals(ContentResolver.SCHEME_CONTENT))
    {
        contentResolver.query(this, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
            val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
            // This returns -1 from targetFileSize itself when the provider has no size column.
            if (sizeIndex == -1) return -1L

            it.moveToFirst()
            // runCatching turns any exception from reading the column into -1.
            kotlin.runCatching { it.getLong(sizeIndex) }.getOrElse { -1L }
        } ?: -1L
    }
    else if (this.scheme.equals(ContentResolver.SCHEME_FILE) && size >= 0)
    {
        //fallback just in case
        size
    }
    else
    {
        -1L
    }
}
