package com.syrino.android.features.search.models

/**
 * A search result row's model that handles the actions its component dispatches (such as a tap on
 * the row).
 */
interface SearchResultDispatcher
{
    fun dispatch(action: Any)
}
