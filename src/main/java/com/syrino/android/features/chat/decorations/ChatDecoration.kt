/*
 * Sets the vertical gap below each chat row by choosing a bottom offset dimension from the row's
 * data item and the item after it in the ChatSequencer. ComponentAdapter maps each adapter
 * position to a data index, so rows that are not data items skip the lookup and get a small fixed
 * bottom gap. Adapter position 0 also gets a top inset, whether or not it is a data item.
 */
package com.syrino.android.features.chat.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.features.chat.component.detail.ChatAttributionModel
import com.syrino.android.features.chat.component.detail.ChatComponentModel
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.chat.data.ChatSequencer
import com.syrino.android.ui.components.recycler.ComponentAdapter

class ChatDecoration(
    private val componentAdapter: ComponentAdapter<*>,
    private val chatSequencer: ChatSequencer
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutPosition = parent.getChildAdapterPosition(view)
        if (layoutPosition == 0) {
            outRect.top = view.resolveDimen(R.dimen.pixel_2dp)
        }

        // Rows that are not data items return early, before any ChatSequencer lookup is made for
        // them.
        if (!componentAdapter.isDataItem(parent.getChildAdapterPosition(view))) {
            outRect.bottom = view.resolveDimen(R.dimen.pixel_2dp)
            return
        }

        val index = componentAdapter.getDataIndex(parent.getChildAdapterPosition(view))
        val current: ChatComponentModel = chatSequencer.getItem(index)
        // The last data item has no successor, so next is null and the spacing falls through to
        // the end-of-list case.
        val next: ChatComponentModel? = if (index + 1 < chatSequencer.count) {
            chatSequencer.getItem(index + 1)
        } else {
            null
        }

        // The branches are checked in order. Attribution followed by a "text" message uses
        // pixel_neg_12dp, and attribution followed by any other message type uses pixel_neg_8dp.
        // Two consecutive messages use pixel_4dp, the final item uses pixel_34dp, and every other
        // pair uses pixel_20dp. A trailing attribution has a null next, so it gets pixel_34dp.
        val offset = if (current is ChatAttributionModel && next is ChatMessageModel) {
            if (next.message.type == "text") {
                R.dimen.pixel_neg_12dp
            } else {
                R.dimen.pixel_neg_8dp
            }
        } else if (current is ChatMessageModel && next is ChatMessageModel) {
            R.dimen.pixel_4dp
        } else if (next == null) {
            R.dimen.pixel_34dp
        } else {
            R.dimen.pixel_20dp
        }

        outRect.bottom = view.resolveDimen(offset)
    }
}
