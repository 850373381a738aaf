package com.syrino.android.features.detail.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentActionCardBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows an ActionCardModel. A tap on the card or its button runs the card's click handler; while
 * busy a spinner replaces the button, and a disabled card takes no taps.
 */
class ActionCardComponent(model: ActionCardModel) : BaseComponent<ActionCardComponent, ActionCardModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentActionCardBinding.bind(rootView) }

    private var style = 0
    private var pictureStyle = 0

    /** 0 a plain card, 1 a card on a light grey panel. */
    fun setStyle(style: Int): ActionCardComponent = apply { this.style = style }

    /** 0 the picture at its size, 1 a smaller picture beside the title. */
    fun setPictureStyle(style: Int): ActionCardComponent = apply { pictureStyle = style }

    override fun getLayoutResource() = R.layout.component_action_card

    override fun onInitializeLayout(rootView: View) {
        attachViewClickListener(rootView, binding.actionButton)
    }

    override fun onRenderLayout() {
        binding.root.setBackgroundColor(if (style == 1) 0xFFF4F4F4.toInt() else 0x00000000)
        val size = rootView.resources.getDimensionPixelSize(if (pictureStyle == 1) R.dimen.pixel_20dp else R.dimen.pixel_32dp)
        binding.pictureImage.layoutParams = binding.pictureImage.layoutParams.apply { width = size; height = size }
        binding.divider.visible(model.hasDivider)
    }

    override fun onPopulateView() {
        val context = rootView.context
        binding.titleText.text = model.titleText.get(context)
        binding.titleText.visible(model.titleText.isNotBlank())
        binding.subtitleText.text = model.subTitleText.get(context)
        binding.subtitleText.visible(model.subTitleText.isNotBlank())
        binding.pictureImage.visible(model.pictureResId != 0)
        if (model.pictureResId != 0) binding.pictureImage.setImageResource(model.pictureResId)
        binding.actionButton.text = model.buttonText.get(context)
        binding.actionButton.setCompoundDrawablesWithIntrinsicBounds(model.buttonImageResId, 0, 0, 0)
        binding.actionButton.visible(model.hasButton && !model.isBusy)
        binding.actionButton.isEnabled = model.isEnabled
        binding.busySpinner.visible(model.isBusy)
        rootView.isEnabled = model.isEnabled && !model.isBusy
    }

    override fun onShowSpinner(isBusy: Boolean) {
        binding.busySpinner.visible(isBusy)
        binding.actionButton.visible(model.hasButton && !isBusy)
    }
}
