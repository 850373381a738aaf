/*
 * Holds the state TagComponent reads: the display flags, a card, a separate tag list and a click
 * listener. tagList picks which tags to show, and signalTagClick passes a clicked tag to the
 * listener.
 */
package com.syrino.android.features.feed.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class TagModel
    : BaseComponentModel<TagModel>()
{
    var isDetailMode: Boolean = false
    var onTagClickListener: MNBiConsumer<TagModel, Tag>? = null
    var composerMode:Boolean = false
    var contrastStyle: Int = 0

    var card: PostCard = PostCard.empty()
    var tags: List<Tag> = emptyList()

    // A non-empty card wins even when its own tags are empty, in which case tags is ignored and
    // nothing is shown.
    val tagList: List<Tag>
        get() = when {
            card.isNotEmpty() -> card.tags
            tags.isNotEmpty() -> tags
            else -> emptyList()
        }

    fun signalTagClick(tag: Tag) {
        MNCallback.safeInvoke(onTagClickListener, this, tag)
    }
}
