package com.syrino.android.features.search.components

import com.syrino.android.features.search.models.SearchResultDispatcher
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Hands the action to the component's model; a model that handles no actions ignores it.
 */
fun BaseComponent<*, *>.safeDispatch(action: Any)
{
    (model as? SearchResultDispatcher)?.dispatch(action)
}
