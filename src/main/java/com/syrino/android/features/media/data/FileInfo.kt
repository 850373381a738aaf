/*
 * Common shape for media file descriptions: a mutable mime type, plus derived media type, full
 * media type string, image and video flags, and an emptiness flag. The companion's shared empty
 * instance always reports isEmpty as true.
 */
package com.syrino.android.features.media.data

import app.media.FileInfoValidator
import okhttp3.MediaType

interface FileInfo
{
    var mimeType: String?

    val isImage: Boolean

    val isVideo: Boolean

    val mediaType: MediaType?

    val fullMediaType: String

    val isEmpty: Boolean

    companion object
    {
        val empty: FileInfo = object : FileInfo {
                override val isEmpty = true
                override var mimeType: String? = null

                override val isImage get() = FileInfoValidator.isImage(this)

                override val isVideo get() = FileInfoValidator.isVideo(this)

                override val mediaType get() = FileInfoValidator.getMediaType(this)

                override val fullMediaType get() = FileInfoValidator.getFullMediaType(this)

            }
    }

}
