/*
 * Describes a media file known only by a source URL string, with its mime type and an optional
 * input type. All media-type and image or video checks are handed to FileInfoValidator, which
 * receives this object. Build instances through create, which sets all three fields and logs the
 * URL.
 */
package com.syrino.android.features.media.data

import com.syrino.android.extensions.empty
import app.media.FileInfoValidator
import timber.log.Timber

class ExternalFileInfo : FileInfo
{
    override var mimeType: String? = null

    var sourceUrl: String = String.empty()

    var inputType: String? = null

    // A whitespace-only URL such as "  " counts as empty, whatever mimeType holds.
    override val isEmpty get() = sourceUrl.isBlank()

    override val mediaType get() = FileInfoValidator.getMediaType(this)

    override val fullMediaType get() = FileInfoValidator.getFullMediaType(this)

    override val isImage get() = FileInfoValidator.isImage(this)

    override val isVideo get() = FileInfoValidator.isVideo(this)

    companion object
    {
        fun create(mimeType: String?, sourceUrl: String, inputType : String? = null): ExternalFileInfo
        {
            return ExternalFileInfo().apply {
                this.mimeType = mimeType
                this.sourceUrl = sourceUrl
                this.inputType = inputType
                Timber.d("Creating ExternalFileInfo for '$sourceUrl'")
            }
        }
    }

    override fun toString() = """ExternalFileInfo{ 
            mimeType=$mimeType,
            sourceUrl=$sourceUrl,
            inputType=$inputType,'}""".trimIndent()

}
