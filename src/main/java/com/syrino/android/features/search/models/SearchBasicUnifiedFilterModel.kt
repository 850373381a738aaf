package com.syrino.android.features.search.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The badge above the results that names where the search looks (the space's name); tapping it
 * runs onBadgeClicked.
 */
class SearchBasicUnifiedFilterModel : BaseComponentModel<SearchBasicUnifiedFilterModel>()
{
    var title: MNString = MNString.fromString("")
        private set

    var onBadgeClicked: MNAction = MNAction { }

    fun onBadgeClicked() = onBadgeClicked.run()

    fun setTitle(title: MNString): SearchBasicUnifiedFilterModel
    {
        this.title = title
        return this
    }
}
