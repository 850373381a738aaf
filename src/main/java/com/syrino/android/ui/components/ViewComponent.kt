package com.syrino.android.ui.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Wraps a ready-made view as a component, so plain views can sit among components.
 */
class ViewComponent<V : View>(val view: V) : BaseComponent<ViewComponent<V>, ViewComponentModel>(ViewComponentModel())
{
    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            (view.parent as? ViewGroup)?.removeView(view)
            if (view.layoutParams == null)
            {
                view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            rootView = view
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    fun applyModel(block: ViewComponentModel.() -> Unit): ViewComponent<V>
    {
        model.block()
        return this
    }

    override fun onInitializeLayout(rootView: View) {}

    override fun onRenderLayout()
    {
        applyMargins()
        applyPadding()
    }

    override fun onPopulateView() {}
}
