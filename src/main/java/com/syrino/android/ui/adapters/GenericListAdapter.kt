/*
 * Shows an endless list where each loaded item gets a row built by the handler, while positions
 * after the loaded items go to MNAdapter for the footer and the loading row. All body rows share
 * one view type, so RecyclerView can recycle a component across items. Each bind refills the
 * component through the handler and then renders it.
 */
package com.syrino.android.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * An endless list whose every row is a component made and filled by the handler.
 */
class GenericListAdapter<T>(
    private val handler: AdapterHandler<T>,
    provider: InfiniteLoadingProvider<List<T>>
) : MNAdapter<T, List<T>>(provider)
{
    interface AdapterHandler<T>
    {
        fun onCreateComponent(): BaseComponent<*, *>

        fun onPopulateComponent(component: BaseComponent<*, *>, data: T)
    }

    companion object
    {
        // Zero differs from MNAdapter's loading type, Int.MIN_VALUE, and from its footer types,
        // which start at Int.MIN_VALUE / 2.
        private const val VIEW_TYPE_BODY = 0
    }

    /**
     * Counts only the loaded items. Unlike getItemCount, it leaves out the footer and the loading
     * row.
     */
    val bodyItemCount: Int
        get() = items.size

    /**
     * Matches with equals and gives -1 when the item is not loaded.
     */
    fun getItemPosition(item: T): Int = items.indexOf(item)

    override fun getItemViewType(position: Int): Int =
        if (position < items.size) VIEW_TYPE_BODY else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        if (viewType != VIEW_TYPE_BODY) return super.onCreateViewHolder(parent, viewType)
        val component = handler.onCreateComponent()
        component.createView(LayoutInflater.from(parent.context), parent)
        return ComponentViewHolder(component)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        if (position >= items.size)
        {
            super.onBindViewHolder(holder, position)
            return
        }
        // The cast holds because body positions report VIEW_TYPE_BODY, and that type only ever
        // creates ComponentViewHolder.
        val component = (holder as ComponentViewHolder<*>).component
        handler.onPopulateComponent(component, items[position])
        component.renderAndPopulate()
    }
}
