package com.syrino.android.features.content.shared.data

import app.actions.MultiCaseConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.SubscriptionHandler
import feed.handlers.PostSaveConsumer

/**
 * A poll: a question (the text) with its choices. pollType is "list" (multiple choice),
 * "continuous" (hot/cold) or "percentage"; areAnswersPublic shows who answered what.
 */
class DraftPoll(originalPost: PostCard = PostCard(FeedData())) : DraftPost<PostCard>(originalPost) {

    var pollType: String = "list"
    var areAnswersPublic: Boolean = false
    /** The choices; the composer's choice rows edit these objects' text. */
    val choicesList: MutableList<ChoiceData> = ArrayList()

    init {
        postType = "poll"
    }

    /** Who answered what can be shown for polls with choices; a hot/cold poll has none. */
    val shouldShowPublicResponses: Boolean get() = pollType != "continuous"

    /** A new poll with choices starts with the two rows the composer requires; a hot/cold poll has none. */
    private fun addEmptyChoices() {
        if (pollType != "continuous") repeat(2) { choicesList.add(ChoiceData()) }
    }

    fun setAnswersPublic(isPublic: Boolean) {
        areAnswersPublic = isPublic
    }

    override val supportsVideoAttachment: Boolean get() = false

    override val isDirty: Boolean
        get() = super.isDirty || (!isEditing && choicesList.any { it.text.isNotBlank() })

    override fun commit(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        @Suppress("UNCHECKED_CAST")
        val onPosted = MultiCaseConsumer(this, PostSaveConsumer(isEditing, owningSpaceId, onSuccess), MultiCaseConsumer.KIND_RUN_SUCCESS)
        if (isEditing) NetworkPresenter.updatePoll(handler, this, onPosted, onError)
        else NetworkPresenter.createPoll(handler, this, onPosted, onError)
    }

    companion object {

        @JvmStatic
        fun createForSpace(space: Space, pollType: String): DraftPoll = DraftPoll().also {
            it.pollType = pollType
            it.addTag(Tag.from(space))
            it.addEmptyChoices()
        }

        /** Turns the draft being written into a poll, keeping its text and space. */
        @JvmStatic
        fun create(from: DraftPost<*>, pollType: String): DraftPoll = DraftPoll().also {
            it.pollType = pollType
            it.content = from.content
            from.tagsList.forEach { tag -> it.addTag(tag) }
            it.addEmptyChoices()
        }

        @JvmStatic
        fun edit(card: PostCard): DraftPoll = DraftPoll(card).also {
            it.isEditing = true
            it.pollType = card.post.pollType
            it.content = card.post.text
            it.choicesList.addAll(card.post.choices.map { choice -> ChoiceData().also { c -> c.id = choice.id; c.text = choice.text } })
        }
    }
}
