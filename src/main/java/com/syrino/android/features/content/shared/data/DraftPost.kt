package com.syrino.android.features.content.shared.data

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogHelper

/**
 * A post being written or edited (a quick post, question or poll). originalPost is the card being
 * edited (an empty card for a new post); the first tag is the space the post goes to.
 */
abstract class DraftPost<C : PostCard>(originalPost: C) : BaseDraft() {

    var originalPost: C = originalPost
        protected set

    /** The server's post type ("tip", "question", "poll", ...). */
    var postType: String = "tip"
    /** The composer's text as typed; it is the draft's content. */
    var description: String
        get() = content
        set(value) = updateContent(value)

    private val tags: MutableList<Tag> = ArrayList(originalPost.tags)

    val tagsList: List<Tag> get() = tags

    val originalId: Long get() = originalPost.postId

    val postTypeFriendly: MNString get() = originalPost.postTypeFriendly

    val hasOwningSpaceTag: Boolean get() = tags.isNotEmpty() && tags.first().id > 0

    val owningSpaceTag: Tag get() = tags.firstOrNull() ?: Tag.empty()

    /** The owning space, or the current network when the post has none. */
    val owningSpaceTagWithFallback: Tag
        get() = if (hasOwningSpaceTag) owningSpaceTag else Tag.from(Network.current())

    val owningSpaceId: Long get() = owningSpaceTagWithFallback.id

    fun addTag(tag: Tag) {
        tags.add(tag)
        _isDirtyFlow.value = isDirty
    }

    /** Puts the tags back to those of the post being edited. */
    fun restoreOriginalTags() {
        tags.clear()
        tags.addAll(originalPost.tags)
    }

    /** An edit whose space changed is confirmed as a move first; otherwise onContinue runs at once. */
    fun handlePostMoved(onContinue: MNAction, onCancel: MNAction) {
        val oldSpace = originalPost.owningSpaceTag
        val newSpace = owningSpaceTagWithFallback
        if (!isEditing || oldSpace.id == newSpace.id) return onContinue.run()
        DialogHelper.showPostMoveSpaceConfirmDialog(oldSpace.toSpaceType(), newSpace.toSpaceType(), newSpace.name,
            MNConsumer { moved -> if (moved) onContinue.run() else onCancel.run() })
    }

    /** Whether the space's members are notified of the post (set from the notify-all dialog). */
    var notifyAllMembers: Boolean = false

    /** The composer appended a "?" to a question's text once; it is not appended again. */
    var hasAddedQuestionMark: Boolean = false

    /** A video thumbnail captured on the device replaces the uploaded video's thumbnail. */
    fun realtimeAssetUpdate(data: VideoThumbnailCapturedData) {
        if (pendingVideoAsset.id < 0) pendingVideoAsset.id = data.externalAssetId
        pendingImageAsset.id = data.thumbnailAssetId
        pendingImageAsset.assetUrl = data.thumbnailUrl
    }

    /** The server finished transcoding a post's video: when it is the post being edited, its card takes the new status. */
    fun updateAssetStatusByRealtimeEvent(data: VideoTranscodingFinishedData) {
        if (data.postId == originalId) originalPost.updateFromRealtime(data)
    }

    /** Removes the attachment the toolbar names (there is only one attachment per post). */
    fun removeAttachmentByTag(@Suppress("UNUSED_PARAMETER") tag: Any?) = deleteAttachment()

    override val isDirty: Boolean
        get() = if (isEditing) content != originalPost.post.text || isAttachmentDirty() || tags.map { it.id } != originalPost.tags.map { it.id }
                else hasContent() || isAttachmentDirty()

    override val existingImage: AssetData
        get() = AssetData().also {
            it.id = originalPost.post.mainImageId
            it.assetUrl = originalPost.post.mainImageUrl
        }
    override val existingLink: EmbeddedLinkData get() = originalPost.post.embeddedLink
    override val existingFile: AssetData get() = originalPost.post.files.firstOrNull() ?: AssetData()
    override val existingVideo: AssetData
        get() = AssetData().also { it.id = originalPost.post.mainVideoExternalAssetId }

    override val hasExistingImage: Boolean get() = isEditing && originalPost.post.mainImageUrl.isNotBlank() && !originalPost.post.isVideo
    override val hasExistingFile: Boolean get() = isEditing && originalPost.post.files.isNotEmpty()
    override val hasExistingLink: Boolean get() = isEditing && !originalPost.post.embeddedLink.isEmpty()
    override val hasExistingVideo: Boolean get() = isEditing && originalPost.post.isVideo
    override val supportsMainImageAsset: Boolean get() = true
    override val imageAssetStyle: String get() = "post"

    /** Sends the post (creating or updating it); onSuccess runs once the server has it. */
    abstract fun commit(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>)

    /** Starts the draft over from the post being edited (or empty for a new post). */
    override fun reset() {
        super.reset()
        restoreOriginalTags()
        if (isEditing) content = originalPost.post.text
    }
}
