package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * A horizontal list that reports the item under its center each time the scroll moves it, and
 * lets an outside listener and gesture detector see its touches first.
 */
class SpaceHorizontalListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalListView(context, attrs, defStyleAttr)
{
    interface OnCurrentViewChangeListener
    {
        fun onViewChange(view: View)
    }

    private var currentViewChangeListener: OnCurrentViewChangeListener? = null
    private var externalTouchListener: OnTouchListener? = null
    private var externalGestureDetector: GestureDetector? = null
    private var currentView: View? = null

    /** The item that reset() brings to the centre. */
    private var startIndex = 0

    /** The first and last of the items loaded so far (the list's bounds). */
    var firstItem: Any? = null
        private set
    var lastItem: Any? = null
        private set

    fun setStartIndex(index: Int)
    {
        startIndex = index
    }

    fun setStartAndEnd(first: Any?, last: Any?)
    {
        firstItem = first
        lastItem = last
    }

    /** Brings the start item to the centre (once laid out). */
    fun reset()
    {
        post { centerOn(row.getChildAt(startIndex.coerceAtMost(row.childCount - 1).coerceAtLeast(0)), false) }
    }

    /** Snaps to the item nearest the centre, so it stands centred (after a drag ends). */
    fun balanceAllChild()
    {
        val center = scrollX + width / 2
        val nearest = (0 until row.childCount).map { row.getChildAt(it) }
            .minByOrNull { kotlin.math.abs((it.left + it.right) / 2 - center) } ?: return
        centerOn(nearest, true)
    }

    private fun centerOn(child: View?, smooth: Boolean)
    {
        child ?: return
        val x = (child.left + child.right) / 2 - width / 2
        if (smooth) smoothScrollTo(x, 0) else scrollTo(x, 0)
    }

    fun setCurrentViewChangeListener(listener: OnCurrentViewChangeListener?)
    {
        currentViewChangeListener = listener
    }

    fun setExternalTouchListener(listener: OnTouchListener?)
    {
        externalTouchListener = listener
    }

    fun setExternalGestureListener(detector: GestureDetector?)
    {
        externalGestureDetector = detector
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean
    {
        externalGestureDetector?.onTouchEvent(ev)
        if (externalTouchListener?.onTouch(this, ev) == true) return true
        return super.onTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
    {
        super.onScrollChanged(l, t, oldl, oldt)
        val center = l + width / 2
        for (i in 0 until row.childCount)
        {
            val child = row.getChildAt(i)
            if (center >= child.left && center < child.right)
            {
                if (child !== currentView)
                {
                    currentView = child
                    currentViewChangeListener?.onViewChange(child)
                }
                return
            }
        }
    }
}
