/*
 * Holds the text and attachments a user is writing for a new comment, a reply or an edit, as one
 * shared draft stored under a single repository key. The companion factories each build a fresh
 * draft for their case and store it as current, and current creates one when the slot is empty.
 * commit uploads any pending asset first and then sends the draft. On success, finishCommit clears
 * the draft's links and replaces the stored draft. For edits, the original Comment's image, file
 * and link serve as the draft's existing attachments.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.extensions.isNull
import com.syrino.android.models.utils.MemberUtil
import com.syrino.android.models.utils.MentionUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class DraftComment : BaseDraft() {
    /**
     * -1 means no post has been set; create, createReply and edit always set it.
     */
    var postId = -1L
    var original: Comment = Comment.empty()
        private set
    /**
     * An empty Comment means this is not a reply; isReply checks this through isEmpty.
     */
    var replyingToComment: Comment = Comment.empty()
        private set

    val originalId: Long
        get() = original.id

    val isReply: Boolean
        get() = !replyingToComment.isEmpty

    val replyingToName: String
        get() = if(isReply) MemberUtil.getFirstName(replyingToComment.creator) else ""

    /**
     * When editing, any change from the original text counts, including clearing it to blank. For
     * a new draft, only non-blank text counts. Attachment changes count in both cases.
     */
    override val isDirty: Boolean
        get() = if(isEditing) content != original.text || isAttachmentDirty() else !content.isBlank() || isAttachmentDirty()

    override val existingImage: AssetData
        get() = original.imageAsAsset

    override val existingLink: EmbeddedLinkData
        get() = original.embeddedLink

    /**
     * Only valid when hasExistingFile is true, because first() throws on an empty list.
     */
    override val existingFile: AssetData
        get() = original.files.first()

    override val existingVideo: AssetData
        get() = AssetData()

    override val hasExistingFile: Boolean
        get() = original.hasFiles

    override val hasExistingImage: Boolean
        get() = original.hasImage

    override val hasExistingLink: Boolean
        get() = original.hasEmbeddedLink

    /**
     * The analytics event is sent only for new comments and replies, not for edits. Upload
     * failures and commit failures both reach onError.
     */
    fun commit(handler: SubscriptionHandler, onSuccess: MNConsumer<CommentData>, onError: MNConsumer<CommandError>) {
        if(!isEditing) {
            Analytics.sendGAEvent(
                "user_content_interaction",
                "create_comment",
                postId.toString())
        }

        Timber.d("Starting Draft Comment Commit...")

        // Sends the finished draft and resets it once the server has accepted it
        val callback = MNAction {
            // Passing this draft to the network call means the request is built from the draft's
            // current content and assets.
            NetworkPresenter.commitComment(handler, this, { data -> finishCommit(data, onSuccess) }, onError)
        }

        Timber.d("Executing Draft Pre-Commit Operations...")
        if(hasPendingAsset) {
            Timber.d("Uploading Pending Asset...")
            // Captured before the upload starts and used only to pick the log message.
            val uploadingImage = hasPendingImageAsset
            uploadAsset(
                handler,
                {
                    Timber.d(if (uploadingImage) "Image Asset Uploaded" else "File Asset Uploaded")
                    MNCallback.safeInvoke(callback)
                },
                onError)
        } else {
            Timber.d("No pre-commit operations needed.")
            MNCallback.safeInvoke(callback)
        }
    }

    // Resets the draft after a successful commit and hands the result on
    fun finishCommit(data: CommentData, consumer: MNConsumer<CommentData>) {
        Timber.d("Executing Draft Post-Commit Operations")
        // These fields are reset even when the repository holds another draft, so this instance no
        // longer points to its post, original or reply target.
        postId = -1L
        original = Comment.empty()
        replyingToComment = Comment.empty()
        // A stored draft that is still this one is replaced with a fresh draft, so text,
        // attachments and the editing flag start over too.
        if(DraftRepository.get(draftRepositoryKey) === this) {
            setCurrent(DraftComment())
        }
        Timber.d("Post-Commit Operations Complete...")

        MNCallback.safeInvoke(consumer, data)
    }

    override val supportsVideoAttachment: Boolean
        get() = false

    override val hasExistingVideo: Boolean
        get() = false

    override val supportsMainImageAsset: Boolean
        get() = false

    override val imageAssetStyle: String get() = "comment"

    companion object {
        /**
         * Generated once, when the companion object loads, so all static accessors share one
         * repository slot.
         */
        private val draftKey : String = DraftRepository.generateKey()
        val draftRepositoryKey : String
        get() = draftKey

        @JvmStatic
        fun clear() {
            Timber.d("Clearing Draft Comment")
            setCurrent(DraftComment())
        }

        @JvmStatic
        fun create(postId: Long) {
            Timber.d("Creating a new Draft Comment")
            val draft = DraftComment()
            draft.postId = postId
            setCurrent(draft)
        }

        /**
         * Replying to a reply pre-fills a mention of that reply's author, followed by a space.
         * Replying to a top-level comment starts with empty text.
         */
        fun createReply(postId: Long, targetComment: Comment) {
            Timber.d("Creating a new Draft Reply Comment. Replying To: ${targetComment.id}")
            val draft = DraftComment()
            draft.postId = postId
            draft.replyingToComment = targetComment

            if(!targetComment.isParent) {
                draft.content = "${MentionUtil.createMentionAnchor(Network.current().id, targetComment.creatorId, MemberUtil.getFullName(targetComment.creator))} "
            }
            setCurrent(draft)
        }

        @JvmStatic
        val current: DraftComment
            @JvmName("current")
            get() {
                // An empty slot is filled first. If the slot holds something that is not a
                // DraftComment, a new draft is returned that is not stored.
                if(DraftRepository.get(draftRepositoryKey).isNull()) {
                    DraftRepository.set(draftRepositoryKey, DraftComment())
                }

                val draft = DraftRepository.get(draftRepositoryKey) as? DraftComment

                return draft ?: DraftComment()
            }

        @JvmStatic
        fun edit(postId: Long, comment: Comment) {
            Timber.d("Creating a new Draft Comment for Edit (Comment ID: ${comment.id})")
            // The original text is copied in, so isDirty stays false until the user changes
            // something.
            setCurrent(DraftComment().apply {
                this.postId = postId
                this.original = comment
                this.content = comment.text
                this.isEditing = true
            })
        }

        /**
         * Replaces whatever draft is stored, so any unsaved draft is dropped.
         */
        private fun setCurrent(current: DraftComment) {
            DraftRepository.set(draftRepositoryKey, current)
        }
    }
}
