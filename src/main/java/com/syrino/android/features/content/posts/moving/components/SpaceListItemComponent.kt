/*
 * Renders one space row: onRenderLayout sets the row's enabled look and state, and onPopulateView
 * fills in the avatar and name from the model.
 */
package com.syrino.android.features.content.posts.moving.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSpaceListItemBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows a SpaceListItemModel as a row; a tap goes to the model's click handler while it is enabled.
 */
class SpaceListItemComponent(model: SpaceListItemModel) : BaseComponent<SpaceListItemComponent, SpaceListItemModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentSpaceListItemBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.component_space_list_item

    override fun onInitializeLayout(rootView: View) {
        attachViewClickListener(rootView)
    }

    override fun onRenderLayout() {
        // A disabled row is drawn at 40% opacity, and its root is disabled as well, so Android
        // delivers no clicks to it.
        binding.root.alpha = if (model.isEnabled) 1f else 0.4f
        binding.root.isEnabled = model.isEnabled
    }

    override fun onPopulateView() {
        binding.spaceAvatar.load(model.avatarUrl)
        binding.spaceName.text = model.name
    }
}
