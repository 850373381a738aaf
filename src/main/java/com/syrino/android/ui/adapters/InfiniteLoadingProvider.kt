package com.syrino.android.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * Supplies the pages of an endless list: MNAdapter shows [viewHolder] at the end while [hasMore]
 * holds and asks for the next page through [loadMore] when that row comes into view.
 */
interface InfiniteLoadingProvider<T>
{
    val viewHolder: RecyclerView.ViewHolder

    fun hasMore(): Boolean

    fun loadMore(onSuccess: MNConsumer<T>, onFailure: MNConsumer<CommandError>)

    fun onLoadSuccess(result: T)

    fun onLoadFailed(failure: CommandError)

    fun onRender()
}
