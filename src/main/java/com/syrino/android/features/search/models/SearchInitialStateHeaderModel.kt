package com.syrino.android.features.search.models

import com.syrino.android.features.search.styles.LightSearchInitialStateHeaderStyle
import com.syrino.android.features.search.styles.SearchInitialStateHeaderComponentStyle
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The header shown before anything is searched: a main line and "in <space name>".
 */
class SearchInitialStateHeaderModel : BaseComponentModel<SearchInitialStateHeaderModel>()
{
    var text: String = ""
    var space: String = ""
    var style: SearchInitialStateHeaderComponentStyle = LightSearchInitialStateHeaderStyle()
}
