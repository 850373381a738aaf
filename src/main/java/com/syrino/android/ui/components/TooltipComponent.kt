/*
 * Draws a tooltip whose text view is centred on an x coordinate kept in the model.
 * adjustTooltipToXPosition takes a requested x and pulls it left so the tooltip's right half stays
 * inside the parent's padded right edge, then stores the result in the model. onRenderLayout turns
 * that stored x into a left margin measured from the parent. Both steps use the text view's
 * measured width, so the numbers only make sense after the view has been measured.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.databinding.ComponentTooltipBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.setMargins
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper
import kotlin.math.ceil

class TooltipComponent(model: TooltipModel): BaseComponent<TooltipComponent, TooltipModel>(model)
{
    val b: ComponentTooltipBinding by AutoComponentViewBinding(this) { ComponentTooltipBinding.bind(this.rootView) }

    override fun onInitializeLayout(view: View)
    {
    }

    override fun onPopulateView()
    {
        // When the text is blank the view is not touched, so whatever text it already shows stays.
        if(model.hasTipText())
        {
            b.tipText.setText(model.tipText)
        }
    }

    override fun onRenderLayout()
    {
        b.tipText.setTextColor(model.textColor)

        // The background must be a LayerDrawable with tip_arrow and tip_box layers. Both layers
        // get the same color, so the arrow matches the box.
        val tipBg = b.tipText.background as LayerDrawable
        val colorInt = model.boxColor.get(this)
        ColorPainter.paintColor(tipBg.findDrawableByLayerId(R.id.tip_arrow), colorInt)
        ColorPainter.paintColor(tipBg.findDrawableByLayerId(R.id.tip_box), colorInt)

        val viewGroup = b.root.parent as? ViewGroup
        // This is the parent's left edge including its margin, plus its left padding. It is 0 when
        // the view has no parent.
        val leftTotal = if (viewGroup == null) 0 else ViewHelper.getLeftWithMargin(viewGroup) + viewGroup.paddingLeft
        // For example, x 200, width 80 and leftTotal 20 give a left margin of 200 - 40 - 20 = 140.
        val newPosition = model.xPosition - b.tipText.measuredWidth / 2 - leftTotal
        b.tipText.setMargins(left = newPosition)
    }

    fun adjustTooltipToXPosition(xPosition: Int)
    {
        // the layout must be measured before adjusting the position of the tooltip.
        val isMeasured = isLayoutInitialized()

        // If the layout is not yet initialized or the view is detached, the model's x is left
        // unchanged.
        if (isMeasured && b.root.parent.isNotNull())
        {
            val viewGroup = b.root.parent as ViewGroup

            val rightTotal = ViewHelper.getRightWithMargin(viewGroup) - viewGroup.paddingRight

            // Rounding up covers odd widths: a width of 81 gives a half of 41.
            val halfTextViewWidth = ceil(b.tipText.measuredWidth / 2.0).toInt()

            val rightPosition = xPosition + halfTextViewWidth
            // For example, x 300 with a half width of 41 gives 341. Against a rightTotal of 320
            // that is 21 over, so x 279 is stored.
            if (rightPosition > rightTotal)
            {
                val rightOver = rightPosition - rightTotal
                model.setXPosition(xPosition - rightOver) // shift to left
            }
            else
            {
                model.setXPosition(xPosition)
            }
        }
    }

    override fun getLayoutResource(): Int
        = R.layout.component_tooltip
}
