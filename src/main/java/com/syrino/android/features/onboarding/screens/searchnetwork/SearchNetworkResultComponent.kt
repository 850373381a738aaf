/*
 * Draws one network search result row from a SearchNetworkResultModel and binds the row's layout
 * views lazily through AutoComponentViewBinding. A click on the row sends the model's Network
 * through onResultSelected. onPopulateView fills in the privacy badge, the icon loaded with Glide,
 * the name and the description, and the description is shown only when it is not blank.
 */
package com.syrino.android.features.onboarding.screens.searchnetwork

import com.bumptech.glide.Glide
import android.view.View
import app.dispatch.ConsumerDispatch
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentSearchNetworkResultBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchNetworkResultComponent(model: SearchNetworkResultModel)
    : BaseComponent<SearchNetworkResultComponent, SearchNetworkResultModel>(model) {

    override fun getLayoutResource() = R.layout.component_search_network_result

    private val bindingDelegate = AutoComponentViewBinding(this) {
        ComponentSearchNetworkResultBinding.bind(rootView)
    }
    private val binding by bindingDelegate

    val onResultSelected: MNConsumer<Network> = ConsumerDispatch(this, 9)

    override fun onInitializeLayout(view: View) {
        // model.result is read when the click happens, so the Network sent is the one the row
        // holds at that moment; a click before result is set throws.
        rootView.setOnClickListener { onResultSelected.accept(model.result) }
    }

    override fun onRenderLayout() {
    }

    override fun onPopulateView() {
        with(binding) {
            // The badge background is painted again on every populate.
            ColorPainter.paintBackground(privacyBadge, MNColor.white_alpha15)
            privacyBadge.setText(model.privacyText)
            Glide.with(networkIcon).load(model.networkIcon).into(networkIcon)
            networkTextview.setText(model.networkName)

            // Hiding the description first means a reused view never keeps the description of a
            // previous row when the new one is blank.
            networkDescription.gone()
            if (model.networkDescription.isNotBlank()) {
                networkDescription.setText(model.networkDescription)
                networkDescription.visible()
            }
        }
    }
}
