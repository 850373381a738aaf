/*
 * Holds one searched event for its row. On a tap, it asks ContentController to open the event's
 * post at that occurrence's instance index, with a spinner shown while it loads.
 */
package com.syrino.android.features.search.models

import com.syrino.android.data.json.TagData
import com.syrino.android.data.models.Event
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * An event found by search; tapping it opens that occurrence of the event.
 */
class SearchResultEventModel(var event: Event) : BaseComponentModel<SearchResultEventModel>(), SearchResultDispatcher
{
    object RootViewClicked

    // An empty TagData, so the row shows no kind badge.
    val tagTypeData: TagData = TagData()

    override fun dispatch(action: Any)
    {
        // Any action other than RootViewClicked is ignored.
        if (action == RootViewClicked)
        {
            // The event's own id serves as the post id to open.
            ContentController.selectPostId(event.id)
                .withInstanceIndex(event.instanceIndex)
                .withSpinner(true)
                .go()
        }
    }
}
