package com.syrino.android.models.utils.images

import android.graphics.BitmapFactory
import android.net.Uri
import com.syrino.android.data.constants.ImageFitType

/**
 * Image URLs sized by the server: the wanted width, height and fit go in the query, so the
 * server sends no more pixels than are shown.
 */
object ImgUtil {
    @JvmStatic
    fun generateImagePath(url: String?, width: Int, height: Int, @ImageFitType fit: String): String {
        if (url.isNullOrBlank()) return ""
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("w", width.toString())
            .appendQueryParameter("h", height.toString())
            .appendQueryParameter("fit", fit)
            .build().toString()
    }

    @JvmStatic
    fun generateCircleImagePath(url: String?, size: Int): String =
        if (url.isNullOrBlank()) "" else Uri.parse(generateImagePath(url, size, size, ImageFitType.FIT_CROP)).buildUpon()
            .appendQueryParameter("mask", "ellipse").build().toString()

    @JvmStatic
    fun generateGreyScaleImagePath(url: String?): String =
        if (url.isNullOrBlank()) "" else Uri.parse(url).buildUpon().appendQueryParameter("sat", "-100").build().toString()

    /** The largest power of two that keeps the decoded image at least width x height. */
    @JvmStatic
    fun calculateInSampleSize(options: BitmapFactory.Options, width: Int, height: Int): Int {
        var sampleSize = 1
        if (options.outHeight > height || options.outWidth > width) {
            val halfHeight = options.outHeight / 2
            val halfWidth = options.outWidth / 2
            while (halfHeight / sampleSize >= height && halfWidth / sampleSize >= width) sampleSize *= 2
        }
        return sampleSize
    }
}
