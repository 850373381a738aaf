/*
 * Lays out the model's icon resources as equal square ImageViews in a horizontal LinearLayout
 * root. The size in dp, a color code and one click listener are set on the component through
 * chaining setters. onRenderLayout applies the model's gravity, margins and padding, and
 * onPopulateView rebuilds the icons from scratch each time.
 */
package com.syrino.android.ui.components

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows an IconGroupModel. Colors: 0 dark grey, 1 the theme color, 2 light grey.
 */
class IconGroupComponent(model: IconGroupModel) : BaseComponent<IconGroupComponent, IconGroupModel>(model)
{
    private var sizeDp = 24
    private var color = 0
    private var iconClickListener: View.OnClickListener? = null

    /**
     * The icon size in dp.
     */
    fun setSize(sizeDp: Int): IconGroupComponent = apply { this.sizeDp = sizeDp }

    fun setColor(color: Int): IconGroupComponent = apply { this.color = color }

    fun setIconClickListener(listener: View.OnClickListener?): IconGroupComponent = apply { iconClickListener = listener }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            rootView = LinearLayout(inflater.context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View) {}

    override fun onRenderLayout()
    {
        (rootView as LinearLayout).gravity = model.iconGravity
        applyMargins()
        applyPadding()
    }

    override fun onPopulateView()
    {
        val row = rootView as LinearLayout
        // Clearing first means each populate shows exactly the model's current list, with no icons
        // left from a previous pass.
        row.removeAllViews()
        // Converts dp to pixels and truncates: 24dp at density 2.75 is 66 px.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp.toFloat(), row.resources.displayMetrics).toInt()
        // Any color code other than 1 or 2 falls to dark grey, not only 0.
        val tint = when (color)
        {
            1 -> themeContext.buttonColor.get(viewContext)
            2 -> resolveColor(R.color.grey_5)
            else -> resolveColor(R.color.grey_2)
        }
        for (iconResId in model.iconResIds)
        {
            row.addView(ImageView(row.context).apply {
                setImageResource(iconResId)
                setColorFilter(tint)
                // All icons share one listener, which receives the view of the icon that was
                // clicked.
                setOnClickListener(iconClickListener)
                // setOnClickListener makes a view clickable even for a null listener, so
                // clickability is reset afterwards to match.
                isClickable = iconClickListener != null
            }, LinearLayout.LayoutParams(px, px))
        }
    }
}
