package com.syrino.android.data.contracts

/**
 * An [IndexablePageableModel] whose items change after loading; the listener hears of each change.
 */
interface DynamicIndexablePageableModel<T> : IndexablePageableModel<T>
{
    interface ChangeListener<T>
    {
        fun onItemAdded(item: T, index: Int)

        fun onItemRefresh(index: Int)

        fun onItemRemoved(index: Int)

        fun onCollectionStale()
    }

    fun attachDynamicChangeListener(listener: ChangeListener<T>?)
}
