/*
 * Shows the selected space as a grey row with its avatar and name, plus a clear icon. Tapping the
 * icon only sets isRemoved on the model; the component does not remove itself. onPopulateView
 * reads the model's space each time it runs, so a new space shows on the next populate.
 */
package com.syrino.android.features.content.posts.global.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSpaceSelectedBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SpaceSelectedComponent(model: SpaceSelectedModel) :
    BaseComponent<SpaceSelectedComponent, SpaceSelectedModel>(model) {

    /**
     * Binding is built from rootView and must not be used before the layout exists.
     */
    val b by AutoComponentViewBinding(this) { ComponentSpaceSelectedBinding.bind(rootView) }

    override fun getLayoutResource(): Int {
        return R.layout.component_space_selected
    }

    override fun onInitializeLayout(view: View) {
        ColorPainter.paintBackground(b.root, R.color.grey_8)
        b.clearIcon.setOnClickListener {
            model.isRemoved = true
        }
    }

    override fun onPopulateView() {
        b.spaceAvatar.setAvatarUrl(model.space.avatarUrl)
        b.spaceName.text = model.space.name.get(b.spaceName.context)
    }

    override fun onRenderLayout() {}
}
