package com.syrino.android.features.search.models

import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.TagData
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * An article found by search; tapping it opens the post.
 */
class SearchResultArticleModel(var postData: PostData) : BaseComponentModel<SearchResultArticleModel>()
{
    /**
     * The post's first tag names the kind of result on the row's badge; an untagged post shows none.
     */
    val tagTypeData: TagData
        get() = postData.tags.firstOrNull() ?: TagData()

    fun clickResult()
    {
        ContentController.selectCard(PostCard.create(postData)).withSpinner(true).go()
    }
}
