/*
 * Displays a thumbnail image loaded from a URL, with an optional overlay icon and a background
 * layer drawn behind that icon. Corner rounding is applied to both the image and the icon
 * background, so their outlines match. The icon and its background are shown or hidden separately
 * through the toggle methods.
 */
package com.syrino.android.features.media.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.databinding.ThumbnailViewLayoutBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setLayoutParamsGravity
import com.syrino.android.extensions.visible

import kotlin.jvm.JvmOverloads

@StabilityInferred(parameters = 0)
class ThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ThumbnailViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The setter passes the size on to the icon view before storing it, so reading the property
     * returns the last size that was applied.
     */
    var iconSize: Int = 0
        set(value) {
            binding.thumbIcon.setIconSize(value)
            field = value
        }

    ///////////////////////////////////////////////////////////////////////////
    // Public APIs
    ///////////////////////////////////////////////////////////////////////////

    fun loadThumbnail(url: String, @DrawableRes defaultImage: Int = R.drawable.white_rectangle) {
        // The drawable given as defaultImage is passed to the image loader together with the URL.
        // It defaults to a plain rectangle drawable.
        binding.imageView.load(url, defaultImage)
    }

    fun removeRounding() {
        // Applies a 0dp corner radius through the same path as setRounding, so the icon background
        // also loses its rounding.
        setRounding(CornerRadius.singleRes(R.dimen.pixel_0dp))
    }

    fun setColorFilter(@ColorInt color: Int) {
        binding.imageView.setColorFilter(color)
    }

    fun setCustomIcon(@DrawableRes drawable: Int) {
        binding.thumbIcon.setImageResource(drawable)
    }

    fun setIconGravity(gravity: Int) {
        binding.thumbIcon.setLayoutParamsGravity(gravity)
    }

    fun setImageResource(@DrawableRes drawable: Int) {
        binding.imageView.setImageResource(drawable)
    }

    fun setRounding(radius: CornerRadius) {
        // One shape model is built and shared by both views, so any change to the radius affects
        // them together.
        val shapeAppearanceModel = radius.buildShapeAppearanceModel(context)
        binding.imageView.setShapeAppearanceModel(shapeAppearanceModel)
        binding.thumbIconBackground.setShapeAppearanceModel(shapeAppearanceModel)
    }

    fun setShadowDrawable(@DrawableRes resId: Int) {
        binding.thumbIconBackground.setBackgroundResource(resId)
    }

    fun toggleIcon(show: Boolean) {
        binding.thumbIcon.visible(show)
    }

    fun togglePlayIcon(show: Boolean) {
        // Always switches to the play drawable, replacing any icon set earlier through
        // setCustomIcon, even when show is false.
        binding.thumbIcon.setImageResource(R.drawable.play_button_40)
        toggleIcon(show)
    }

    fun toggleShadowLayer(show: Boolean) {
        // Toggles the same icon-background view as toggleThumbIconBackground.
        binding.thumbIconBackground.visible(show)
    }

    fun toggleThumbIconBackground(show: Boolean) {
        binding.thumbIconBackground.visible(show)
    }
}
