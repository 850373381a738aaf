/*
 * Builds a plain View in code with 0 by 0 layout params and does nothing when it is laid out,
 * rendered or populated, so it holds a place without showing anything.
 */
package com.syrino.android.ui.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Takes a place in a list or layout without showing anything: its view has no size.
 */
class EmptyComponent(model: EmptyModel) : BaseComponent<EmptyComponent, EmptyModel>(model)
{
    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            // Zero width and height, so the view takes no space.
            rootView = View(inflater.context).apply { layoutParams = ViewGroup.LayoutParams(0, 0) }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {}
}
