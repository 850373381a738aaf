package com.syrino.android.features.content.gifs.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R

/**
 * Spaces the GIF picker's two-column grid: a small gap around each GIF.
 */
class GifPickerDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = view.resources.getDimensionPixelSize(R.dimen.pixel_2dp)
        outRect.set(gap, gap, gap, gap)
    }
}
