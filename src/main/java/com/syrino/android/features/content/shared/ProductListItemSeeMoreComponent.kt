/*
 * Styles a see-more row whose root view is a CustomTextView, using the theme of the model's space.
 * All the work happens in onRenderLayout, which sets the text color and a 1dp stroke in the
 * theme's button color.
 */
package com.syrino.android.features.content.shared

import android.view.View
import com.syrino.android.R
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

class ProductListItemSeeMoreComponent(
    model: ProductListItemSeeMoreModel
) : BaseComponent<ProductListItemSeeMoreComponent, ProductListItemSeeMoreModel>(
    model
) {
    override fun getLayoutResource() = R.layout.component_product_list_item_see_more

    override fun onInitializeLayout(view: View) {
    }

    override fun onRenderLayout() {
        val theme = model.space.theme
        // The layout's root must be a CustomTextView, or this cast throws a ClassCastException.
        val text = rootView as CustomTextView

        text.setTextColor(theme.buttonTextOnWhiteBackground)
        ColorPainter.paintBackgroundStroke(text, R.dimen.pixel_1dp, theme.buttonColor)
    }

    override fun onPopulateView() {
    }
}
