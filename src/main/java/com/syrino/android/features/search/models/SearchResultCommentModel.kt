package com.syrino.android.features.search.models

import app.callbacks6.UiEventConsumer
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.TagData
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A comment found by search; tapping it opens its post scrolled to the comment.
 */
class SearchResultCommentModel(var commentData: CommentData) : BaseComponentModel<SearchResultCommentModel>(), SearchResultDispatcher
{
    object RootViewClicked

    /**
     * Comments carry no tag of their own, so the row shows no kind badge.
     */
    val tagTypeData: TagData = TagData()

    override fun dispatch(action: Any)
    {
        if (action == RootViewClicked)
        {
            ContentController.selectPostId(commentData.postId)
                .withScrollToCommentId(commentData.id)
                .withSpinner(true)
                .withErrorHandler(UiEventConsumer.SHOW_ERROR_DIALOG)
                .go()
        }
    }
}
