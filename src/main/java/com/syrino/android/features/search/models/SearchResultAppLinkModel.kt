package com.syrino.android.features.search.models

import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.search.data.AppLinkData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A place in the app found by search; tapping it follows its deep link.
 */
class SearchResultAppLinkModel(var appLinkData: AppLinkData) : BaseComponentModel<SearchResultAppLinkModel>()
{
    fun clickResult()
    {
        DeepLinkManager.handleLink(appLinkData.link)
    }
}
