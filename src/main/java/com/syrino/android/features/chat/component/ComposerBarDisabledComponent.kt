/*
 * Shows a grey-backed message in place of the chat composer, with its text taken from the model.
 * The background is painted once when the layout is initialized. The text is set again on every
 * populate pass, and the render pass does nothing.
 */
package com.syrino.android.features.chat.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentComposerBarDisabledBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ComposerBarDisabledComponent(
    model: ComposerBarDisabledModel
) : BaseComponent<ComposerBarDisabledComponent, ComposerBarDisabledModel>(model) {

    private val b by AutoComponentViewBinding(this) { ComponentComposerBarDisabledBinding.bind(rootView) }

    override fun onInitializeLayout(view: View) {
        ColorPainter.paintBackground(b.disabledMessage, R.color.grey_2)
    }

    override fun onPopulateView() {
        b.disabledMessage.setText(model.message)
    }

    override fun getLayoutResource(): Int = R.layout.component_composer_bar_disabled

    override fun onRenderLayout() {}
}
