package com.syrino.android.app.component.floatingactionbutton

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A round action button at the bottom end of its container, drawn in the model's colour theme.
 * It can be attached to a layout placeholder (FrameLayout or included container), into which it
 * adds its button.
 */
open class FloatingActionButtonComponent(model: FloatingActionButtonModel) :
    BaseComponent<FloatingActionButtonComponent, FloatingActionButtonModel>(model)
{
    lateinit var button: ImageView
        private set

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            rootView = FrameLayout(inflater.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        button = ImageView(rootView.context).apply {
            scaleType = ImageView.ScaleType.CENTER
            elevation = resolveDimen(R.dimen.pixel_4dp).toFloat()
        }
        addButton(rootView)
        // The button takes the touches, so clicks come from it.
        attachViewClickListener(button)
    }

    private fun addButton(rootView: View)
    {
        val size = resolveDimen(R.dimen.pixel_56dp)
        when (rootView)
        {
            is FrameLayout -> rootView.addView(button, FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.END))
            is LinearLayout -> rootView.addView(button, LinearLayout.LayoutParams(size, size).apply { gravity = Gravity.END })
            is ViewGroup -> rootView.addView(button, ViewGroup.LayoutParams(size, size))
            else -> throw IllegalArgumentException("FloatingActionButtonComponent needs a ViewGroup root")
        }
    }

    override fun onRenderLayout()
    {
        val theme = model.themeContext
        val context = viewContext
        button.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(model.colorTheme.computeBackgroundColor(theme).get(context))
        }
        button.setColorFilter(model.colorTheme.computeIconColor(theme).get(context))
    }

    override fun onPopulateView()
    {
        // The screen's view was made anew (back to it) with a new placeholder: the button moves into it.
        if (button.parent !== rootView) { (button.parent as? ViewGroup)?.removeView(button); addButton(rootView) }
        if (model.iconId != 0) button.setImageResource(model.iconId) else button.setImageDrawable(null)
        button.isEnabled = model.isEnabled
    }
}
