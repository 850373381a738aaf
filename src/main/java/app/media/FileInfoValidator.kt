package app.media

import com.syrino.android.features.media.data.FileInfo
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

/**
 * Reads the media type of a file from its mime type, and the checks built on it.
 */
object FileInfoValidator {

    /** The parsed mime type; null when there is none or it does not parse ("image" alone). */
    @JvmStatic
    fun getMediaType(info: FileInfo): MediaType? = info.mimeType?.toMediaTypeOrNull()

    /** The same media type, by the name the upload consumers use. */
    @JvmStatic
    fun mediaType(info: FileInfo): MediaType? = getMediaType(info)

    /** "type/subtype" of the parsed media type, without parameters; empty when it does not parse. */
    @JvmStatic
    fun getFullMediaType(info: FileInfo): String =
        getMediaType(info)?.let { "${it.type}/${it.subtype}" } ?: ""

    @JvmStatic
    fun isImage(info: FileInfo): Boolean = getMediaType(info)?.type == "image"

    @JvmStatic
    fun isVideo(info: FileInfo): Boolean = getMediaType(info)?.type == "video"

    /** A file can be used when its mime type parses and it has a name. */
    @JvmStatic
    fun isValid(info: FileInfo): Boolean = !info.isEmpty
}
