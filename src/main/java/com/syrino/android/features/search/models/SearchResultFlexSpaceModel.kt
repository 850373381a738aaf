package com.syrino.android.features.search.models

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A space found by search.
 */
class SearchResultFlexSpaceModel(var flexSpace: FlexSpace) : BaseComponentModel<SearchResultFlexSpaceModel>()
