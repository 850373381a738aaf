/*
 * Renders one network search result row from its model, filling the title, subtitle, avatar and
 * privacy badge text through the model's derived getters. The badge background tint is applied
 * once in onInitializeLayout, while the text values are set in onPopulateView.
 */
package com.syrino.android.features.onboarding.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentNetworkSearchResultItemBinding
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class NetworkSearchResultItemComponent(
   model: NetworkSearchResultItemModel,
) : BaseComponent<NetworkSearchResultItemComponent, NetworkSearchResultItemModel>(model) {
    val b by AutoComponentViewBinding(this) { ComponentNetworkSearchResultItemBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_network_search_result_item
    override fun onInitializeLayout(view: View) {
        b.privacyBadge.paintBackground(R.color.white_alpha15)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        b.networkTitle.text = model.networkTitle
        b.networkDescription.text = model.networkSubtitle
        // Visibility follows hasNetworkSubtitle, so a whitespace-only subtitle is still set as
        // text but stays hidden.
        b.networkDescription.visible(model.hasNetworkSubtitle)
        b.networkIcon.setAvatarUrl(model.networkAvatarUrl)
        b.privacyBadge.setText(model.networkBadgeString)
    }
}
