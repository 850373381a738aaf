package com.syrino.android.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.syrino.android.app.models.colors.MNColor

/**
 * Tints views and drawables. A colour given as an Int is a colour resource when it is an app or
 * framework resource id, else a colour value.
 */
object ColorPainter {
    @ColorInt
    private fun resolve(context: Context, color: Int): Int =
        if (isColorResource(color)) ContextCompat.getColor(context, color) else color

    private fun isColorResource(value: Int): Boolean {
        val packageId = value ushr 24
        return (packageId == 0x7f || packageId == 0x01) && (value ushr 16 and 0xff) != 0
    }

    /** Tints an icon with a colour resource. */
    @JvmStatic
    fun paint(view: ImageView, color: Int) {
        paintColor(view, resolve(view.context, color))
    }

    /** Sets the colour saturation of the images (0 greyscale, 1 as they are). */
    @JvmStatic
    fun setSaturations(saturation: Float, vararg views: ImageView) {
        val filter = android.graphics.ColorMatrixColorFilter(android.graphics.ColorMatrix().apply { setSaturation(saturation) })
        for (view in views) view.colorFilter = filter
    }

    /** Tints a loading spinner (its indeterminate drawable) with a colour resource or value. */
    @JvmStatic
    fun paintLoadingProgressBar(progressBar: android.widget.ProgressBar, color: Int) {
        progressBar.indeterminateTintList = android.content.res.ColorStateList.valueOf(resolve(progressBar.context, color))
    }

    @JvmStatic
    fun paint(drawable: Drawable, context: Context, color: Int) {
        paintColor(drawable, resolve(context, color))
    }

    @JvmStatic
    fun paintColor(view: View, color: MNColor) {
        paintColor(view, color.get(view.context))
    }

    /** An image view's image, or any other view's background, takes the colour. */
    @JvmStatic
    fun paintColor(view: View, @ColorInt color: Int) {
        if (view is ImageView) {
            view.imageTintList = ColorStateList.valueOf(color)
            view.drawable?.let { paintColor(it, color) }
        } else {
            view.background?.let { paintColor(it, color) }
        }
    }

    @JvmStatic
    fun paintColor(drawable: Drawable?, @ColorInt color: Int) {
        drawable ?: return
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    @JvmStatic
    fun paintBackground(view: View, color: MNColor) {
        paintBackground(view, color.get(view.context))
    }

    /** Fills the view's background (keeping its shape) with the colour. */
    @JvmStatic
    fun paintBackground(view: View, color: Int) {
        val resolved = resolve(view.context, color)
        val background = view.background
        when (background) {
            null -> view.setBackgroundColor(resolved)
            is GradientDrawable -> background.mutate().let { (it as GradientDrawable).setColor(resolved) }
            else -> DrawableCompat.setTint(background.mutate(), resolved)
        }
    }

    /** Draws the view's background outline with the stroke's width and colour. */
    @JvmStatic
    fun paintBackgroundStroke(view: View, stroke: com.syrino.android.data.models.Stroke) =
        paintBackgroundStroke(view, stroke.widthRes, stroke.color)

    @JvmStatic
    fun paintBackgroundStroke(view: View, @DimenRes widthRes: Int, color: MNColor) {
        paintBackgroundStroke(view, widthRes, color.get(view.context))
    }

    /** Draws the view's background outline in the colour, widthRes wide. */
    @JvmStatic
    fun paintBackgroundStroke(view: View, @DimenRes widthRes: Int, color: Int) {
        val width = view.resources.getDimensionPixelSize(widthRes)
        val resolved = resolve(view.context, color)
        val background = view.background?.mutate() as? GradientDrawable ?: GradientDrawable().also { view.background = it }
        background.setStroke(width, resolved)
    }
}

fun View.paintBackground(color: Int) = ColorPainter.paintBackground(this, color)

fun View.paintBackground(color: MNColor) = ColorPainter.paintBackground(this, color)

fun View.paintColor(color: MNColor) = ColorPainter.paintColor(this, color)

fun View.paintColor(@ColorInt color: Int) = ColorPainter.paintColor(this, color)

fun ImageView.paint(color: Int) = ColorPainter.paint(this, color)

/** Tints the drawable with the colour, resolved in the context. */
fun Drawable?.paintColor(context: Context, color: MNColor) = ColorPainter.paintColor(this, color.get(context))
