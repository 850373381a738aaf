/*
 * Lays out an adapter's views in one horizontal row inside a scroll view with the scroll bar
 * hidden. setAdapter moves the data observer from the old adapter to the new one and rebuilds the
 * row at once; each later change or invalidation rebuilds it again through populate.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ListAdapter

/**
 * A horizontally scrolling row of the views an adapter makes; it rebuilds the row whenever the
 * adapter's data changes.
 */
open class HorizontalListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr)
{
    protected val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    private var adapter: ListAdapter? = null

    private val observer = object : DataSetObserver()
    {
        override fun onChanged() = populate()

        override fun onInvalidated() = populate()
    }

    init
    {
        isHorizontalScrollBarEnabled = false
        addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setAdapter(adapter: ListAdapter?)
    {
        // Unregistering first means the old adapter's changes no longer rebuild this row.
        this.adapter?.unregisterDataSetObserver(observer)
        this.adapter = adapter
        adapter?.registerDataSetObserver(observer)
        populate()
    }

    /**
     * Without overshoot the row stops hard at its ends.
     */
    fun setOvershootEnabled(enabled: Boolean)
    {
        overScrollMode = if (enabled) OVER_SCROLL_IF_CONTENT_SCROLLS else OVER_SCROLL_NEVER
    }

    private fun populate()
    {
        // The old children are collected before removal so that getView can reuse them: position i
        // gets the old view at i, or null once the row had fewer children. A null adapter leaves
        // the row empty.
        val current = (0 until row.childCount).map { row.getChildAt(it) }
        row.removeAllViews()
        val adapter = adapter ?: return
        for (i in 0 until adapter.count)
        {
            row.addView(adapter.getView(i, current.getOrNull(i), row))
        }
    }
}
