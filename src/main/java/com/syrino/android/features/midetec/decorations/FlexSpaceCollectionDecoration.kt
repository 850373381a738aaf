package com.syrino.android.features.midetec.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.ui.components.recycler.ComponentAdapter

/**
 * Spaces the cards of a collection's space list: 16dp around the list and 8dp between cards;
 * rows that are not spaces (the loading row) get no gap.
 */
class FlexSpaceCollectionDecoration(
    private val componentAdapter: ComponentAdapter<*>,
    private val pager: IndexablePageableModel<*>,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || !componentAdapter.isDataItem(position)) return

        val edge = parent.resources.getDimensionPixelSize(R.dimen.pixel_16dp)
        val gap = parent.resources.getDimensionPixelSize(R.dimen.pixel_8dp)
        val index = componentAdapter.getDataIndex(position)
        outRect.left = edge
        outRect.right = edge
        outRect.top = if (index == 0) edge else 0
        outRect.bottom = if (index == pager.count - 1) edge else gap
    }
}
