package com.syrino.android.ui.decorations

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a space of the given dimension below every item of a list, and above the first item too
 * when [drawTopEdge] is set.
 */
class SpaceDecoration(
    @DimenRes private val spacing: Int,
    private val drawTopEdge: Boolean
) : RecyclerView.ItemDecoration()
{
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
    {
        val space = parent.resources.getDimensionPixelSize(spacing)
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (drawTopEdge && position == 0) space else 0
        outRect.bottom = space
    }
}
