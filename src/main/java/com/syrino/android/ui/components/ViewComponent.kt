package com.syrino.android.ui.components

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Wraps a ready-made view as a component, so plain views can sit among components.
 */
class ViewComponent<V : View>(view: V?) : BaseComponent<ViewComponent<V>, ViewComponentModel>(ViewComponentModel())
{
    val wrappedView: V = checkNotNull(view) { "ViewComponent needs a view" }

    /**
     * Places a narrower view in its row: 0 start, 1 center, 2 end.
     */
    @set:JvmName("assignHorizontalAlignment")
    var horizontalAlignment: Int = -1

    fun setHorizontalAlignment(alignment: Int): ViewComponent<V> = apply { horizontalAlignment = alignment }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            (wrappedView.parent as? ViewGroup)?.removeView(wrappedView)
            if (wrappedView.layoutParams == null)
            {
                wrappedView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            rootView = wrappedView
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    /**
     * Sets the component up for a layout under [parent] (its view is created, not added: the
     * caller places the component) and hands back the wrapped view to fill.
     */
    fun attach(parent: ViewGroup): V
    {
        createView(LayoutInflater.from(parent.context), parent)
        return wrappedView
    }

    fun applyModel(block: ViewComponentModel.() -> Unit): ViewComponent<V>
    {
        model.block()
        return this
    }

    override fun onInitializeLayout(rootView: View) {}

    override fun onRenderLayout()
    {
        if (horizontalAlignment >= 0)
        {
            (wrappedView.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                it.gravity = when (horizontalAlignment) { 1 -> Gravity.CENTER_HORIZONTAL; 2 -> Gravity.END; else -> Gravity.START }
                wrappedView.layoutParams = it
            }
        }
        applyMargins()
        applyPadding()
    }

    override fun onPopulateView() {}
}
