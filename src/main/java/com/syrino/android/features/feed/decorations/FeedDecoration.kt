package com.syrino.android.features.feed.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.ui.components.recycler.ComponentAdapter

/**
 * Spaces the cards of a feed: 8dp between cards and none below the last loaded card; header,
 * footer and loading rows get no gap.
 */
class FeedDecoration(
    private val feed: FeedInstance,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val componentAdapter = parent.adapter as? ComponentAdapter<*> ?: return
        if (position == RecyclerView.NO_POSITION || !componentAdapter.isDataItem(position)) return

        val index = componentAdapter.getDataIndex(position)
        outRect.bottom = if (index == feed.count - 1) 0 else parent.resources.getDimensionPixelSize(R.dimen.pixel_8dp)
    }
}
