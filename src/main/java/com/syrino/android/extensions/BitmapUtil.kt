@file:JvmName("BitmapUtil")

package com.syrino.android.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import androidx.annotation.FloatRange
import androidx.exifinterface.media.ExifInterface

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.presenters.utils.MathUtil

import kotlin.math.max
import kotlin.math.min

import timber.log.Timber

@JvmOverloads
fun Bitmap?.blur(context: Context, @FloatRange(from = 0.0, to = 25.0) radius: Float = 25f): Bitmap? {
    this ?: return null
    if (isRecycled) return null
    // Converts to ARGB_8888 so the allocation has four 8-bit channels, the layout the blur
    // intrinsic works on; a bitmap already in that config is used as is.
    val original = this.let { if (this.config == Bitmap.Config.ARGB_8888) it else it.copy(Bitmap.Config.ARGB_8888, true) }
    val renderScript = RenderScript.create(context)
    // Uses the converted bitmap's config so result has the same layout as the output allocation
    // copied into it.
    val result = Bitmap.createBitmap(this.width, this.height, original.config ?: Bitmap.Config.ARGB_8888)
    val inputAlloc = Allocation.createFromBitmap(renderScript, original, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
    val outputAlloc = Allocation.createTyped(renderScript, inputAlloc.type)
    ScriptIntrinsicBlur.create(renderScript, outputAlloc.element).apply {
        // setRadius rejects values above 25, hence the upper bound on radius.
        setRadius(radius)
        setInput(inputAlloc)
        forEach(outputAlloc)
    }
    outputAlloc.copyTo(result)
    renderScript.destroy()

    return result
}

/**
 * Returns the aspect ratio of an image as a decimal number. Used for cropping.
 *
 * @param clampToLimits If true, will return a Float between [AppConfig.minimumImageCroppingAspectRatio]
 *                      and [AppConfig.maximumImageCroppingAspectRatio]
 */
@JvmOverloads
fun Bitmap?.getAspectRatio(clampToLimits: Boolean = true): Float {
    return when {
        // Float.MIN_VALUE is the smallest positive Float, not a negative number, so callers must
        // test for it explicitly.
        this == null || isRecycled -> Float.MIN_VALUE
        else -> {
            (width.toFloat() / height.toFloat()).let {
                if (clampToLimits) MathUtil.clamp(it,
                                                  AppConfig.minimumImageCroppingAspectRatio,
                                                  AppConfig.maximumImageCroppingAspectRatio)
                else it
            }
        }
    }
}

/**
 * Use to check if a bitmap is safe to use.
 * i.e. != null && !isRecycled
 *
 * @return `true` if safe, else `false`.
 */
fun Bitmap?.isSafeToUse(): Boolean {
    return this?.isRecycled == false
}

/**
 * Rotates a bitmap according to a specific EXIF orientation.
 */
@JvmOverloads
fun Bitmap?.rotate(orientation: Int = ExifInterface.ORIENTATION_ROTATE_90, recycleOriginal: Boolean = true): Bitmap? {
    this ?: return null
    if (isRecycled) return null
    val matrix = Matrix()
    when (orientation) {
        // Normal and unknown orientations return the receiver itself and never recycle it, even
        // when recycleOriginal is true.
        ExifInterface.ORIENTATION_NORMAL -> return this
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1F, 1F)
        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180F)
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
            matrix.setRotate(180F)
            matrix.postScale(-1F, 1F)
        }
        ExifInterface.ORIENTATION_TRANSPOSE -> {
            matrix.setRotate(90F)
            matrix.postScale(-1F, 1F)
        }
        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90F)
        ExifInterface.ORIENTATION_TRANSVERSE -> {
            matrix.setRotate(-90F)
            matrix.postScale(-1F, 1F)
        }
        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90F)
        else -> {
            Timber.w("Unknown orientation provided: $orientation")
            return this
        }
    }

    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true).also {
        if (recycleOriginal) recycle()
    }
}


/**
 * Returns a scaled bitmap which does not exceed [maxWidth] and [maxHeight].
 * Ratio is kept intact.
 *
 * @param maxWidth  The maximum allowed width for the returned bitmap
 * @param maxHeight The maximum allowed height for the returned bitmap
 *
 * @param recycleOriginal If true, original bitmap will be recycled.
 *
 * @return The scaled bitmap, or null if the bitmap is null or recycled.
 */
@JvmOverloads
fun Bitmap?.scale(maxWidth: Int = Config.getScreenWidth(), maxHeight: Int = Config.getScreenHeight(), recycleOriginal: Boolean = true): Bitmap? {
    this ?: return null
    if (isRecycled) return null
    // Bitmap is already small enough.
    if (width <= maxWidth && height <= maxHeight) return this
    // Because bitmaps can require a lot of memory,
    // hopefully we don't hit OOM here.
    val scaleRatio = min(maxWidth.toFloat() / width, maxHeight.toFloat() / height)
    val bitmap = Bitmap.createScaledBitmap(this, (width * scaleRatio).toInt(), (height * scaleRatio).toInt(), false)

    if (recycleOriginal) recycle()

    return bitmap
}

/**
 * Returns a bitmap of exactly [newWidth] x [newHeight], scaled to fill it and cropped around the center.
 * Ratio is kept intact.
 *
 * @param newWidth  The width for the returned bitmap
 * @param newHeight The height for the returned bitmap
 *
 * @param recycleOriginal If true, original bitmap will be recycled.
 *
 * @return The cropped bitmap, or null if the bitmap is null or recycled.
 */
@JvmOverloads
fun Bitmap?.scaleCenterCrop(newWidth: Int = Config.getScreenWidth(), newHeight: Int = Config.getScreenHeight(), recycleOriginal: Boolean = true): Bitmap? {
    this ?: return null
    if (isRecycled) return null
    // createBitmap below needs a non-null config; the receiver is returned unrecycled.
    if (this.config == null) {
        Timber.d("Bitmap configuration was null. Can't perform center crop.")
        return this
    }
    // The larger ratio makes the image cover the whole target. E.g. 200x100 into 100x100: scale
    // 1.0, rect (-50, 0, 150, 100), so 50 px on each side fall outside the canvas.
    val scale = max(newWidth / width.toFloat(), newHeight / height.toFloat())
    val scaledWidth = scale * width
    val scaledHeight = scale * height
    val cropToRect = RectF((newWidth - scaledWidth) / 2, (newHeight - scaledHeight) / 2, (newWidth - scaledWidth) / 2 + scaledWidth, (newHeight - scaledHeight) / 2 + scaledHeight)
    val result = Bitmap.createBitmap(newWidth, newHeight, this.config ?: Bitmap.Config.ARGB_8888)
    Canvas(result).drawBitmap(this, null, cropToRect, null)

    if (recycleOriginal) recycle()

    return result
}
