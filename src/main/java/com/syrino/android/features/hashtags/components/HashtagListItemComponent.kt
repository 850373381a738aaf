/*
 * Renders a HashtagListItemModel as a tappable row whose whole area takes the tap. On each render,
 * the model's style, given the theme, sets the background and text appearance, and the label comes
 * from the model's text.
 */
package com.syrino.android.features.hashtags.components

import android.view.View
import app.questions.ComponentClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentHashtagListItemBinding
import com.syrino.android.extensions.paintBackground
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A "#hashtag" row; tapping it hands "#text" to the model's click handler.
 */
class HashtagListItemComponent(model: HashtagListItemModel) :
    BaseComponent<HashtagListItemComponent, HashtagListItemModel>(model)
{
    /**
     * Built from rootView, so it can be used only once the row layout has been inflated there.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentHashtagListItemBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_hashtag_list_item

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener(ComponentClickListener(this, 3))
    }

    override fun onRenderLayout() {
        rootView.paintBackground(model.style.computeBackgroundColor(model.themeContext))
        binding.hashtagText.setTextAppearance(model.style.computeTextStyle(model.themeContext))
    }

    override fun onPopulateView() {
        // The model keeps the text without '#', so "kotlin" shows as "#kotlin".
        binding.hashtagText.text = "#" + model.hashtagText
    }
}
