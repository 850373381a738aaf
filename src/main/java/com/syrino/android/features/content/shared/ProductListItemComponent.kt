/*
 * Shows a ProductListItemModel in the product list item layout. The binding is built lazily from
 * rootView through AutoComponentViewBinding. onInitializeLayout changes the parent's clipping.
 * onPopulateView uses each has-check on the model to show or hide a row before filling it.
 */
package com.syrino.android.features.content.shared

import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnAttach
import com.syrino.android.R
import com.syrino.android.databinding.ComponentProductListItemBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ProductListItemComponent(
    model: ProductListItemModel
) : BaseComponent<ProductListItemComponent, ProductListItemModel>(
    model
) {
    val binding: ComponentProductListItemBinding by AutoComponentViewBinding(this) {
        ComponentProductListItemBinding.bind(rootView)
    }

    override fun getLayoutResource() = R.layout.component_product_list_item

    /**
     * Waits until the view is attached, because its parent is only known then. Turning off
     * clipChildren and clipToPadding on the parent lets this item draw past its own bounds and
     * into the parent's padding.
     */
    override fun onInitializeLayout(view: View) {
        view.doOnAttach {
            (it.parent as ViewGroup).run {
                clipChildren = false
                clipToPadding = false
            }
        }
    }

    override fun onRenderLayout() {

    }

    override fun onPopulateView() {
        // The purchased icon is only updated when there is an avatar. With a blank avatarUrl, both
        // views keep whatever state the layout or an earlier populate left them in.
        if (model.hasAvatar()) {
            binding.avatar.load(model.avatarUrl)
            binding.purchasedIcon.visible(model.isAlreadyPurchased)
        }
        // Each text row is hidden when its MNString is blank, and setText is then skipped. A blank
        // value therefore hides the row's old text without replacing it.
        binding.contextTitle.visible(model.hasContextTitle())
        if (model.hasContextTitle()) binding.contextTitle.setText(model.getContextTitle())

        binding.mainTitle.visible(model.hasMainTitle())
        if (model.hasMainTitle()) binding.mainTitle.setText(model.mainTitle)

        binding.description.visible(model.hasDescription())
        if (model.hasDescription()) binding.description.setText(model.description)

        // hasLine defaults to true, so the connector shows unless hideLine or toggleLine(false)
        // was called.
        binding.connectorLine.visible(model.hasLine)
    }
}
