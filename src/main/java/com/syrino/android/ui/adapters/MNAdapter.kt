package com.syrino.android.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * An endless list: the body rows come from [items] through the delegates of [bodyManager], an
 * optional [footer] adapter follows them, and while the provider has more a loading row ends the
 * list. Binding the loading row asks the provider for the next page.
 *
 * @param I the type of a row
 * @param T the type of a loaded page
 */
abstract class MNAdapter<I, T>(val loadListener: InfiniteLoadingProvider<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    companion object
    {
        const val VIEW_TYPE_LOADING = Int.MIN_VALUE
        const val VIEW_TYPE_FOOTER_BASE = Int.MIN_VALUE / 2
    }

    val items = ArrayList<I>()

    val bodyManager = AdapterDelegatesManager<List<I>>()

    var footer: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    var isLoading = false

    private val footerCount: Int
        get() = footer?.itemCount ?: 0

    private val hasLoadingRow: Boolean
        get() = loadListener.hasMore()

    override fun getItemCount(): Int = items.size + footerCount + if (hasLoadingRow) 1 else 0

    override fun getItemViewType(position: Int): Int = when
    {
        position < items.size -> bodyManager.getItemViewType(items, position)
        position < items.size + footerCount -> VIEW_TYPE_FOOTER_BASE + (footer?.getItemViewType(position - items.size) ?: 0)
        else -> VIEW_TYPE_LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when
    {
        viewType == VIEW_TYPE_LOADING -> loadListener.viewHolder.also { (it.itemView.parent as? ViewGroup)?.removeView(it.itemView) }
        viewType >= VIEW_TYPE_FOOTER_BASE && viewType < 0 && footer != null -> footer!!.onCreateViewHolder(parent, viewType - VIEW_TYPE_FOOTER_BASE)
        else -> bodyManager.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        when
        {
            position < items.size -> bodyManager.onBindViewHolder(items, position, holder)
            position < items.size + footerCount -> footer?.onBindViewHolder(holder, position - items.size)
            else -> loadMore()
        }
        loadListener.onRender()
    }

    /**
     * Asks the provider for the next page, unless a request is already running.
     */
    fun loadMore()
    {
        if (isLoading || !loadListener.hasMore()) return
        isLoading = true
        loadListener.loadMore(
            MNConsumer<T> { result ->
                isLoading = false
                loadListener.onLoadSuccess(result)
            },
            MNConsumer<CommandError> { error ->
                isLoading = false
                loadListener.onLoadFailed(error)
                notifyDataSetChanged()
            })
    }
}
