package com.syrino.android.features.search.models

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A space's page found by search; tapping it opens the space as a fresh root.
 */
class SearchResultSpacePageModel(var space: Space) : BaseComponentModel<SearchResultSpacePageModel>(), SearchResultDispatcher
{
    object RootViewClicked

    override fun dispatch(action: Any)
    {
        if (action == RootViewClicked)
        {
            MBApplication.getNavigationBus().send(NavigateToSpace(space.id, clearBackStack = true), MBApplication.getScope())
        }
    }
}
