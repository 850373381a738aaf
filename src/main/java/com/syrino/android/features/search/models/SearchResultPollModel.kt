/*
 * Wraps a poll post for its search row and gives the row the post's first tag as its kind badge.
 */
package com.syrino.android.features.search.models

import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TagData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A poll found by search.
 */
class SearchResultPollModel(var pollData: PostData) : BaseComponentModel<SearchResultPollModel>()
{
    /**
     * With no tags, this falls back to an empty TagData instead of failing.
     */
    val tagTypeData: TagData
        get() = pollData.tags.firstOrNull() ?: TagData()
}
