package com.syrino.android.features.search.models

import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TagData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A post (quick post or question) found by search.
 */
class SearchResultSimplePostModel(var postData: PostData) : BaseComponentModel<SearchResultSimplePostModel>()
{
    val tagTypeData: TagData
        get() = postData.tags.firstOrNull() ?: TagData()
}
