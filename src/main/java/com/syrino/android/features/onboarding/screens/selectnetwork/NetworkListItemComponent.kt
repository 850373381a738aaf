/*
 * Shows one network row. onInitializeLayout makes the whole row clickable and forwards each click
 * to the model's signalClick. onPopulateView loads the avatar URL into the icon with Glide and
 * puts the network name in the text view. onRenderLayout does nothing. The binding comes from a
 * delegate that binds the component's root view to the shared network item layout.
 */
package com.syrino.android.features.onboarding.screens.selectnetwork

import com.bumptech.glide.Glide
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class NetworkListItemComponent(
    model: NavigateToNetworkListItem,
) : BaseComponent<NetworkListItemComponent, NavigateToNetworkListItem>(model) {

    override fun getLayoutResource(): Int {
        return R.layout.component_network_list_item
    }

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() {
    }

    override fun onPopulateView() {
        Glide.with(binding.networkIcon).load(model.avatarUrl).into(binding.networkIcon)
        binding.networkTextview.text = model.name
    }

    /* region View Binding */
    private val bindingDelegate = AutoComponentViewBinding(this) { root ->
        ComponentNetworkListItemBinding.bind(root)
    }
    private val binding: ComponentNetworkListItemBinding by bindingDelegate
    /* end region */
}
