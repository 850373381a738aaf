/*
 * Shows one image in a grey rounded box and overlays a play icon when the model is a video; the
 * icon is sized to 40% of the box once layout has run.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentImageBoxBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.visible
import com.syrino.android.extensions.load
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ImageBoxComponent(
  model: ImageBoxModel
) : BaseComponent<ImageBoxComponent, ImageBoxModel>(model) {

  val b by AutoComponentViewBinding(this) { ComponentImageBoxBinding.bind(rootView) }

  override fun getLayoutResource(): Int = R.layout.component_image_box

  override fun onInitializeLayout(view: View) {
    view.setBackgroundResource(R.drawable.rounded_rectangle_4dp_fill)
    ColorPainter.paintBackground(view, R.color.grey_7)
  }

  /**
   * When the model has no image nothing is loaded, so the view keeps whatever it showed before.
   */
  override fun onPopulateView() {
    if (model.hasImage()) {
      b.image.load(model.imageUrl)
    }

    b.playIcon.visible(model.isVideo())
  }

  override fun onRenderLayout() {
    val root = b.root
    // Size the play icon once the root has been measured
    root.post {
      // With a 200x150 root the icon becomes 80x60; toInt truncates any fraction.
      b.playIcon.apply {
        setLayoutParamsWidth((root.width * 0.4).toInt())
        setLayoutParamsHeight((root.height * 0.4).toInt())
      }
    }
  }
}
