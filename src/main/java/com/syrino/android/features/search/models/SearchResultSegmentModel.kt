package com.syrino.android.features.search.models

import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A segment (a group of members) found by search.
 */
class SearchResultSegmentModel(var segmentData: SegmentData) : BaseComponentModel<SearchResultSegmentModel>()
