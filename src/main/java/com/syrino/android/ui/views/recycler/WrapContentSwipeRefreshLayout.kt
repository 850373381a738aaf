package com.syrino.android.ui.views.recycler

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The pull-to-refresh around a list component's list. Unless given an exact height it takes its list's height
 * (the plain one takes 0 in a scrolling parent, or all the height it is offered).
 */
class WrapContentSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs)
{
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        val list = children.firstOrNull { it !is ImageView } // the spinner's circle is an ImageView
        if (list == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        measureChild(list, widthMeasureSpec, heightMeasureSpec)
        val height = list.measuredHeight + paddingTop + paddingBottom
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    /**
     * A list whose first row has no height (a feed's empty header) estimates one row before its first card, so at its
     * top it seems to scroll up and a pull never starts: it is at its top while its first row stands there.
     */
    override fun canChildScrollUp(): Boolean
    {
        val list = children.firstOrNull { it is RecyclerView } as RecyclerView? ?: return super.canChildScrollUp()
        val first = list.getChildAt(0) ?: return super.canChildScrollUp()
        return super.canChildScrollUp() &&
            (list.getChildAdapterPosition(first) != 0 || list.layoutManager!!.getDecoratedTop(first) < list.paddingTop)
    }
}
