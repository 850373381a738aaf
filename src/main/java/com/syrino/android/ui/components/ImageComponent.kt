/*
 * Renders an ImageModel into an image view with an optional icon overlay. onPopulateView shows the
 * placeholder first, then loads the URL or else the drawable resource, and shows or hides the icon
 * and applies or clears the tint. onRenderLayout applies the model's size. setScaleTypeCropTop
 * needs a laid-out view that already has a drawable.
 */
package com.syrino.android.ui.components

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentImageBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.visible
import com.syrino.android.extensions.load
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ImageComponent(
  model: ImageModel
) : BaseComponent<ImageComponent, ImageModel>(model) {

  val b by AutoComponentViewBinding(this) { ComponentImageBinding.bind(rootView) }

  override fun getLayoutResource(): Int = R.layout.component_image

  /**
   * Receives this component when a URL load reports back; resource images never trigger it.
   */
  var imageLoadedListener: MNConsumer<ImageComponent>? = null

  override fun onInitializeLayout(view: View) { }

  override fun onPopulateView() {
    // The placeholder is set before the load so it shows until the URL load replaces it.
    if (model.hasPlaceholderImage()) {
      b.image.setImageResource(model.placeholderImageResId!!)
    }

    if (model.hasImage()) {
      if (model.hasImageUrl()) {
        b.image.load(model.imageUrl, 0) { _, _ -> imageLoadedListener?.accept(this@ImageComponent) }
      } else { // fall back on resource
        b.image.setImageResource(model.imageResId!!)
      }
      // Icon and tint are only updated when the model has an image; otherwise they keep their
      // previous state.
      if (model.hasIcon()) {
        b.icon.visible()
        b.icon.setImageResource(model.iconResId!!)
      } else {
        b.icon.gone()
      }
      model.imageColorTint?.let { color ->
        b.image.setColorFilter(color, PorterDuff.Mode.SRC_IN)
      } ?: run { // clear possible existing color filter
        b.image.clearColorFilter()
      }
    }
  }

  override fun onRenderLayout() {
    b.image.setLayoutParamsHeight(model.imageHeight)
    b.image.setLayoutParamsWidth(model.imageWidth)
  }

  fun setOnImageLoadedListener(onImageLoadedListener: MNConsumer<ImageComponent>): ImageComponent {
    imageLoadedListener = onImageLoadedListener
    return this
  }

  fun setScaleTypeCropTop(enabled: Boolean) {
    if (!hasRootView()) {
      return
    }

    val imageView = b.image

    if (enabled) {
      val m = imageView.matrix
      // Scales around the top-left corner to fill the width, so the top stays anchored and extra
      // height is cut off at the bottom; a 300 px wide view with a 150 px wide drawable gives a
      // ratio of 2.
      val widthRatio = imageView.width.toFloat() / imageView.drawable.intrinsicWidth
      m.postScale(widthRatio, widthRatio, 0f, 0f)
      imageView.scaleType = ImageView.ScaleType.MATRIX
      imageView.imageMatrix = m
    } else {
      imageView.scaleType = ImageView.ScaleType.FIT_CENTER
    }
  }
}
