package com.syrino.android.ui.views.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager that snaps a fling to one item: the recycler it is attached to hands
 * each fling to [getPositionForVelocity] and scrolls smoothly to the position it returns.
 */
open class SnappyLinearLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = RecyclerView.HORIZONTAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout)
{
    /**
     * The position a fling with this velocity ends on: by default the next or the previous item
     * in the fling's direction.
     */
    open fun getPositionForVelocity(velocityX: Int, velocityY: Int): Int
    {
        val velocity = if (orientation == RecyclerView.HORIZONTAL) velocityX else velocityY
        val first = findFirstVisibleItemPosition()
        return if (velocity > 0) (first + 1).coerceAtMost(itemCount - 1) else first.coerceAtLeast(0)
    }

    override fun onAttachedToWindow(view: RecyclerView)
    {
        super.onAttachedToWindow(view)
        view.onFlingListener = object : RecyclerView.OnFlingListener()
        {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean
            {
                if (itemCount == 0) return false
                view.smoothScrollToPosition(getPositionForVelocity(velocityX, velocityY))
                return true
            }
        }
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler)
    {
        view.onFlingListener = null
        super.onDetachedFromWindow(view, recycler)
    }
}
