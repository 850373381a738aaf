/*
 * Answers null-tolerant questions about MIME type strings, such as whether one is an image, a
 * video, or a stream format.
 */
package com.syrino.android.data.constants

/**
 * Checks on MIME types such as "image/png" or "application/x-mpegURL".
 */
annotation class MimeType
{
    companion object
    {
        // The prefix test is case-sensitive, so "IMAGE/png" returns false, and null returns false.
        fun isImageType(type: String?): Boolean = type != null && type.startsWith("image/")

        fun isVideoType(type: String?): Boolean = type != null && type.startsWith("video/")

        fun isImageOrVideoType(type: String?): Boolean = isImageType(type) || isVideoType(type)

        // String?.equals with ignoreCase set, so "APPLICATION/X-MPEGURL" matches and null returns
        // false.
        fun isTypeVideoHLSCompatible(type: String?): Boolean =
            type.equals("application/x-mpegURL", true) || type.equals("application/vnd.apple.mpegurl", true)

        fun isTypeVideoDASHCompatible(type: String?): Boolean = type.equals("application/dash+xml", true)
    }
}
