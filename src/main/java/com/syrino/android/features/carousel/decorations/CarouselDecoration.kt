package com.syrino.android.features.carousel.decorations

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the cards of a horizontal carousel: [outerMarginRes] before the first card and after the
 * last, [innerMarginRes] between two cards.
 */
class CarouselDecoration(
    @DimenRes private val outerMarginRes: Int,
    @DimenRes private val innerMarginRes: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val outer = parent.resources.getDimensionPixelSize(outerMarginRes)
        val inner = parent.resources.getDimensionPixelSize(innerMarginRes)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = if (position == 0) outer else inner / 2
        outRect.right = if (position == last) outer else inner / 2
    }
}
