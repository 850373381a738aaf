/*
 * Renders a BundleCardModel. The view binding is resolved from the component's view, and the two
 * buttons get their listeners once, when the layout is initialized. Each populate pass then copies
 * the bundle's name, pitch and buy state into the views.
 */
package com.syrino.android.features.payments.components

import android.view.View
import app.payments.listeners.ClickActionListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBundleCardBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import ui.listeners.SecondaryActionClickListener

/** Shows a [BundleCardModel]: the bundle's name and pitch, a buy button and a details button. */
class BundleCardComponent(model: BundleCardModel) :
    BaseComponent<BundleCardComponent, BundleCardModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentBundleCardBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_bundle_card

    override fun onInitializeLayout(view: View) {
        // Listeners are attached only here. onPopulateView changes just text, visibility and the
        // enabled state, so repopulating never touches the handlers.
        binding.primaryButton.setOnClickListener(SecondaryActionClickListener(this, 5))
        binding.moreDetailsButton.setOnClickListener(ClickActionListener(this, 0))
    }

    override fun onRenderLayout() { }

    override fun onPopulateView() {
        val bundle = model.bundle
        binding.bundleName.text = bundle.name
        binding.bundlePitch.text = bundle.pitch
        // Only an empty pitch is hidden; a pitch made only of spaces still takes a line.
        binding.bundlePitch.visibility = if (bundle.pitch.isEmpty()) View.GONE else View.VISIBLE
        binding.primaryButton.isEnabled = bundle.canBuy
    }
}
