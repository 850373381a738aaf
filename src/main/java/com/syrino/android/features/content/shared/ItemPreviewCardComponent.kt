/*
 * Renders an ItemPreviewCardModel into component_item_preview_card. The read/unread style lives on
 * the component, not on the model. onRenderLayout turns that style into the text weight, while
 * onPopulateView fills the image, the HTML text, the info line and the unread dot.
 */
package com.syrino.android.features.content.shared

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.syrino.android.R
import com.bumptech.glide.Glide
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows an ItemPreviewCardModel. Style 2 is an unread card (bold text), style 3 a read one.
 */
class ItemPreviewCardComponent(model: ItemPreviewCardModel) :
    BaseComponent<ItemPreviewCardComponent, ItemPreviewCardModel>(model) {

    /**
     * Starts as 3, so a card shows as read unless setStyle(2) is called before it renders.
     */
    private var style: Int = 3
    private lateinit var image: ImageView
    private lateinit var content: TextView
    private lateinit var info: TextView
    private lateinit var indicator: View

    fun setStyle(style: Int): ItemPreviewCardComponent = apply { this.style = style }

    /** The item is done: it shows as read. */
    fun checkItem() {
        // Resets the component's style and clears the model's dot in one step, so a checked card
        // loses both its bold text and its unread dot.
        style = 3
        model.setShowIndicator(false).markDirty()
    }

    override fun getLayoutResource(): Int = R.layout.component_item_preview_card

    override fun onInitializeLayout(rootView: View) {
        // The !! turns a layout missing any of these four ids into a NullPointerException when the
        // layout is first set up.
        image = rootView.findViewById<ImageView>(R.id.preview_image)!!
        content = rootView.findViewById<TextView>(R.id.preview_content)!!
        info = rootView.findViewById<TextView>(R.id.preview_info)!!
        indicator = rootView.findViewById<View>(R.id.preview_indicator)!!
    }

    override fun onRenderLayout() {
        // Only style 2 gives bold text; 3 and any other value give normal text.
        content.setTypeface(null, if (style == 2) Typeface.BOLD else Typeface.NORMAL)
    }

    override fun onPopulateView() {
        Glide.with(image).load(model.imageUrl).into(image)
        content.text = HtmlCompat.fromHtml(model.contentHtmlText, HtmlCompat.FROM_HTML_MODE_COMPACT)
        info.text = model.infoText
        indicator.visibility = if (model.showIndicator) View.VISIBLE else View.GONE
    }
}
