/*
 * Shows up to two prices for a product row from ProductListItemPriceModel, with an optional
 * divider line. onInitializeLayout gives both price views a 2dp grey_5 background stroke.
 * onPopulateView then sets visibility and HTML text from the model each time it populates.
 */
package com.syrino.android.features.content.shared

import android.view.View
import com.syrino.android.R
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.databinding.ComponentProductListItemPriceBinding

class ProductListItemPriceComponent(
    model: ProductListItemPriceModel
) : BaseComponent<ProductListItemPriceComponent, ProductListItemPriceModel>(
    model
) {
    val binding: ComponentProductListItemPriceBinding by AutoComponentViewBinding(this) {
        ComponentProductListItemPriceBinding.bind(rootView)
    }

    override fun getLayoutResource() = R.layout.component_product_list_item_price

    override fun onInitializeLayout(view: View) {
        ColorPainter.paintBackgroundStroke(binding.leftPrice, R.dimen.pixel_2dp, R.color.grey_5)
        ColorPainter.paintBackgroundStroke(binding.rightPrice, R.dimen.pixel_2dp, R.color.grey_5)
    }

    override fun onRenderLayout() {
    }

    override fun onPopulateView() {
        binding.line.visible(model.showLineDivider)

        // Visibility follows hasLeftPrice. The block that sets the HTML text is passed along with
        // that flag.
        binding.leftPrice.toggleVisibilityWithAction(model.hasLeftPrice(), {
            setTextAsHtml(model.leftPrice)
        })

        // The "or" label shows only when a right price exists, so a single price appears without
        // it.
        binding.orTextview.visible(model.hasRightPrice())

        binding.rightPrice.toggleVisibilityWithAction(model.hasRightPrice(), {
            setTextAsHtml(model.rightPrice)
        })
    }
}
