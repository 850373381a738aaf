/*
 * Draws a PriceModel as a vertical stack of the amount (20sp) over its interval (12sp), in a
 * LinearLayout built in code. onRenderLayout applies the alignment, the outlined tile of style 1
 * and the font weight; onPopulateView fills in the texts and the busy state. Style and alignment
 * are read only at render time, so changing them later takes effect at the next render.
 */
package com.syrino.android.ui.components

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows a PriceModel. Style 0 is plain text, 1 a tile outlined in the theme color.
 * Alignment: 0 start, 1 center, 2 end.
 */
class PriceComponent(model: PriceModel) : BaseComponent<PriceComponent, PriceModel>(model)
{
    companion object
    {
        @JvmStatic
        fun create(data: PriceModel): PriceComponent = PriceComponent(data)
    }

    private var style = 0
    /**
     * Defaults to 1, which is centered.
     */
    private var horizontalAlignment = 1

    private lateinit var price: TextView
    private lateinit var interval: TextView

    fun setStyle(style: Int): PriceComponent = apply { this.style = style }

    fun setHorizontalAlignment(alignment: Int): PriceComponent = apply { horizontalAlignment = alignment }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        if (!hasRootView())
        {
            rootView = LinearLayout(inflater.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View)
    {
        price = TextView(rootView.context).apply { textSize = 20f }
        interval = TextView(rootView.context).apply { textSize = 12f }
        (rootView as ViewGroup).addView(price)
        rootView.addView(interval)
    }

    override fun onRenderLayout()
    {
        // 0 gives start, 2 gives end, and 1 or any other value gives center.
        val gravity = when (horizontalAlignment)
        {
            0 -> Gravity.START
            2 -> Gravity.END
            else -> Gravity.CENTER_HORIZONTAL
        }
        (rootView as LinearLayout).gravity = gravity
        val themeColor = themeContext.buttonColor.get(viewContext)
        // Only style 1 sets a background and padding: a 2dp stroke in the theme's button color
        // around 4dp corners, with 12dp padding on every side. Style 0 leaves both as they are.
        if (style == 1)
        {
            rootView.background = GradientDrawable().apply {
                cornerRadius = resolveDimen(R.dimen.pixel_4dp).toFloat()
                setStroke(resolveDimen(R.dimen.pixel_2dp), themeColor)
            }
            val padding = resolveDimen(R.dimen.pixel_12dp)
            rootView.setPadding(padding, padding, padding, padding)
        }
        // In the tile the amount takes the theme color; as plain text it is grey_1.
        price.setTextColor(if (style == 1) themeColor else resolveColor(R.color.grey_1))
        interval.setTextColor(resolveColor(R.color.grey_3))
        // Only the exact weight "regular" gives normal sans-serif; any other value, such as "bold"
        // or "heavy", gives bold sans-serif-black.
        price.setTypeface(Typeface.create(if (model.fontWeight == "regular") "sans-serif" else "sans-serif-black",
            if (model.fontWeight == "regular") Typeface.NORMAL else Typeface.BOLD))
        applyMargins()
    }

    override fun onPopulateView()
    {
        price.text = model.price.get(viewContext)
        val intervalText = model.interval.get(viewContext)
        interval.text = intervalText
        // An empty interval, as createFromPlan sets for plans that are not subscriptions, hides
        // the line so it takes no space.
        interval.visibility = if (intervalText.isEmpty()) View.GONE else View.VISIBLE
        // A busy model dims the whole tile to half opacity.
        rootView.alpha = if (model.isBusy) 0.5f else 1f
    }
}
