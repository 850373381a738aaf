/*
 * Draws an AttributionModel into the component_attribution layout. onInitializeLayout wires the
 * click listeners once. onRenderLayout sets text colours and margins from the model's style.
 * onPopulateView fills the avatar, texts, badge and more button from the model's fields. Both
 * style-dependent steps use the same dark test: the style is FEED_DARK or DETAIL_DARK.
 */
package com.syrino.android.features.content.shared

import android.graphics.Color
import android.view.View
import app.dispatch3.AttachmentClickListener
import app.dispatch3.ComponentClickListener
import app.dispatch3.ProfileClickListener
import com.syrino.android.R
import com.syrino.android.databinding.ComponentAttributionBinding
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows an AttributionModel: avatar and name (a tap goes to the avatar-and-title listener, else to
 * the component's click listener), subtitle, badge and more-menu button.
 */
class AttributionComponent(model: AttributionModel) : BaseComponent<AttributionComponent, AttributionModel>(model) {

    /**
     * The views come from ComponentAttributionBinding bound over rootView, so every step below
     * needs the layout already inflated.
     */
    val binding by AutoComponentViewBinding(this) { ComponentAttributionBinding.bind(rootView) }

    val attributionModel: AttributionModel get() = model

    override fun getLayoutResource() = R.layout.component_attribution

    /**
     * Avatar and title get the same kind of listener, so both react alike; the subtitle and the
     * more button each get their own kind. Every listener is built with this component and 0.
     */
    override fun onInitializeLayout(rootView: View) {
        binding.avatarImage.setOnClickListener(ProfileClickListener(this, 0))
        binding.titleText.setOnClickListener(ProfileClickListener(this, 0))
        binding.subtitleText.setOnClickListener(ComponentClickListener(this, 0))
        binding.moreButton.setOnClickListener(AttachmentClickListener(this, 0))
    }

    /**
     * Margins are set for every style, so switching style never keeps the old margins. FEED_LIGHT
     * and FEED_DARK get 20/10/20/0 dp and MEMBER_LIST gets 8/0/8/0. DETAIL_LIGHT_NO_MARGINS and
     * DETAIL_DARK fall to the else branch with all zeros.
     */
    override fun onRenderLayout() {
        // Over a background image or on a dark screen the text is white; elsewhere dark grey.
        val dark = model.style == AttributionModel.Style.FEED_DARK || model.style == AttributionModel.Style.DETAIL_DARK
        binding.titleText.setTextColor(if (dark) Color.WHITE else Color.rgb(0x22, 0x22, 0x22))
        binding.subtitleText.setTextColor(if (dark) Color.rgb(0xDD, 0xDD, 0xDD) else Color.rgb(0x66, 0x66, 0x66))
        binding.moreButton.setTextColor(if (dark) Color.WHITE else Color.rgb(0x22, 0x22, 0x22))
        when (model.style) {
            AttributionModel.Style.FEED_LIGHT, AttributionModel.Style.FEED_DARK ->
                binding.root.setMarginsRes(R.dimen.pixel_20dp, R.dimen.pixel_10dp, R.dimen.pixel_20dp, R.dimen.pixel_0dp)
            AttributionModel.Style.MEMBER_LIST ->
                binding.root.setMarginsRes(R.dimen.pixel_8dp, R.dimen.pixel_0dp, R.dimen.pixel_8dp, R.dimen.pixel_0dp)
            else -> binding.root.setMarginsRes(R.dimen.pixel_0dp, R.dimen.pixel_0dp, R.dimen.pixel_0dp, R.dimen.pixel_0dp)
        }
    }

    override fun onPopulateView() {
        // The second argument to load repeats onRenderLayout's dark test, so the avatar follows
        // the same style as the text colours.
        binding.avatarImage.load(model.imageUrl, model.style == AttributionModel.Style.FEED_DARK || model.style == AttributionModel.Style.DETAIL_DARK)
        binding.titleText.text = model.titleText
        binding.subtitleText.text = model.subTitleText
        // isNotBlank hides the subtitle line for an empty or whitespace-only text such as "  ".
        // Nearby, the badge view is hidden when the badge is null, yet setBadgeModel still
        // receives that null.
        binding.subtitleText.visible(model.subTitleText.isNotBlank())
        binding.badgeView.visible(model.badge != null)
        binding.badgeView.setBadgeModel(model.badge)
        binding.moreButton.visible(model.shouldShowMoreMenuButton)
    }
}
