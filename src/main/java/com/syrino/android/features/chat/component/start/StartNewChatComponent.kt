/*
 * Component for the start-new-chat view: it supplies the layout resource, binds the view lazily
 * through AutoComponentViewBinding, and at render time only restyles the title text.
 */
package com.syrino.android.features.chat.component.start

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentStartNewChatBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class StartNewChatComponent(
    model : StartNewChatModel
) : BaseComponent<StartNewChatComponent, StartNewChatModel>(model) {
    /**
     * The binding is built from rootView, so rootView must be set before binding is first read.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentStartNewChatBinding.bind(rootView) }

    override fun getLayoutResource() : Int {
        return R.layout.component_start_new_chat
    }

    override fun onInitializeLayout(view : View) {

    }

    override fun onPopulateView() {

    }

    override fun onRenderLayout() {
        // The title style is applied in code at render time, on top of whatever the layout sets.
        binding.titleText.setTextAppearance(R.style.TextStyle3_White_Regular)
    }
}
