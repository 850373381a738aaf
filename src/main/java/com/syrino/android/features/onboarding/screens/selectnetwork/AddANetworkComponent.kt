/*
 * Renders the add-a-network row of the network list. The model's image resource goes into the
 * action icon, which is then tinted white, and the model's label is turned into text using the
 * view's context. All of this happens in onRenderLayout, because the initialize and populate hooks
 * are empty. The row reuses the same item layout as the network rows.
 */
package com.syrino.android.features.onboarding.screens.selectnetwork

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class AddANetworkComponent(model: AddANetworkModel) :
    BaseComponent<AddANetworkComponent, AddANetworkModel>(model) {

    override fun getLayoutResource(): Int {
        return R.layout.component_network_list_item
    }

    override fun onInitializeLayout(view: View) {
    }

    override fun onRenderLayout() {
        binding.actionIcon.setImageResource(model.imageResId)
        ColorPainter.paint(binding.actionIcon, R.color.white)

        binding.networkTextview.text = model.label.get(viewContext)
    }

    override fun onPopulateView() {
    }

    /* region View Binding */
    private val bindingDelegate = AutoComponentViewBinding(this) { root ->
        ComponentNetworkListItemBinding.bind(root)
    }
    private val binding: ComponentNetworkListItemBinding by bindingDelegate
    /* end region */

}
