package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout
import com.syrino.android.R

/**
 * A relative layout with rounded top corners, whose parent may look at touches before its
 * children get them.
 */
class RoundedRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
{
    private var interceptTouchListener: OnTouchListener? = null

    init
    {
        val radius = resources.getDimension(R.dimen.pixel_10dp)
        outlineProvider = object : ViewOutlineProvider()
        {
            override fun getOutline(view: View, outline: Outline)
            {
                // The rectangle reaches below the bottom edge, so only the top corners round.
                outline.setRoundRect(0, 0, view.width, view.height + radius.toInt(), radius)
            }
        }
        clipToOutline = true
    }

    /**
     * A listener that returns true takes the touch away from the children.
     */
    fun setOnInterceptTouchListener(listener: OnTouchListener?)
    {
        interceptTouchListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        interceptTouchListener?.onTouch(this, ev) ?: super.onInterceptTouchEvent(ev)
}
