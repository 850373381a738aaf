/*
 * Wraps a CommentData record and the PostCard it belongs to, and exposes the values the rest of
 * the app reads from it. Instances come from create, which runs initializeDynamicProperties to
 * copy the counts, wrap each latest reply as a Comment on the same card, and build the full-size
 * image path. rebuildFromDraft writes a DraftComment's text and attachments back into the same
 * CommentData and recomputes that path. toggleCheer changes the count and the current user's cheer
 * state before the request is sent. openAttachedMedia and toAttachment each act on just one
 * attachment, chosen by a fixed priority.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.data.constants.ImageFitType
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getAttributionTitle
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.Embeddable
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.ViewImageDialog
import timber.log.Timber

/**
 * The constructor is private. create runs initializeDynamicProperties, while empty() skips it, so
 * an empty comment keeps zero counts, no replies and a blank image URL.
 */
class Comment private constructor(val card: PostCard, private val data: CommentData) : Embeddable {
    var cheerCount = 0
        private set

    /**
     * Unlike the other counters this one is publicly settable. hasMoreReplies compares it with the
     * number of loaded replies.
     */
    var replyCount = 0

    var latestReplies: List<Comment> = emptyList()
        private set

    var fullSizeImageUrl = ""
        private set

    /**
     * Calling this again resets the counts to the data values, dropping any local cheer change,
     * and rebuilds the reply list. Each reply is made through create, so replies of replies are
     * wrapped recursively. When there is no image, fullSizeImageUrl keeps its previous value.
     */
    fun initializeDynamicProperties() {
        cheerCount = data.cheerCount
        replyCount = data.replyCount
        latestReplies = data.latestReplies.map { create(card, it) }
        if (hasImage) {
            // Builds a 2048 by 2048 clip-fit variant of the image, which openAttachedMedia shows
            // in the viewer dialog.
            fullSizeImageUrl = ImgUtil.generateImagePath(data.imageUrl, 2048, 2048, ImageFitType.FIT_CLIP)
        }
    }

    val createdAt: String
        get() = data.createdAt

    val createdAtRelative: String
        get() = TimeWizard.formatRelative(createdAt)

    val creator: MemberData
        get() = data.user

    val creatorId: Long
        get() = data.user.id

    val creatorSegmentText: MNString
        get() = creator.getAttributionTitle(card.contextSpace)

    /**
     * Only two levels exist: any comment that has a parent counts as depth 1, however deep its
     * chain is.
     */
    val depth: Int
        get() = if (isParent) 0 else 1

    val embeddedLink: EmbeddedLinkData
        get() = data.embeddedLink

    val files: List<AssetData>
        get() = data.files

    override val hasAttachment: Boolean
        get() = hasEmbeddedLink || hasFiles || hasImage

    val hasEmbeddedLink: Boolean
        get() = !data.embeddedLink.isEmpty()

    val hasFiles: Boolean
        get() = !data.files.isEmpty()

    val hasImage: Boolean
        get() = data.imageUrl.isNotBlank()

    /**
     * For example, replyCount 5 with 2 latest replies loaded gives true; 2 with 2 gives false.
     */
    val hasMoreReplies: Boolean
        get() = replyCount > latestRepliesCount

    val hasText: Boolean
        get() = text.isNotBlank()

    /**
     * Read from the current user's record rather than from the comment data; toggleCheer updates
     * both that record and cheerCount.
     */
    val hasUserCheered: Boolean
        get() = User.current().hasCheeredComment(id)

    val hasUserReplied: Boolean
        get() = User.current().hasRepliedToComment(id)

    val id: Long
        get() = data.id

    /**
     * A new AssetData is built on every access, so changing the returned object does not change
     * this comment.
     */
    val imageAsAsset: AssetData
        get() = AssetData().also {
            it.id = data.imageId
            it.assetUrl = imageUrl
            it.isImage = true
        }

    val imageUrl: String
        get() = data.imageUrl

    val latestRepliesCount: Int
        get() = latestReplies.size

    val parentId: Long
        get() = data.replyToId

    val shareLink: String
        get() = data.link

    val text: String
        get() = data.text

    val isEmpty: Boolean
        get() = data.isEmpty()

    /**
     * True when the comment's author is the same member as the card's creator.
     */
    val isOriginalPoster: Boolean
        get() = data.user.id == card.creator.id

    /**
     * A replyToId of -1 or lower marks a top-level comment. For example, -1 gives true and depth
     * 0, and 42 gives false and depth 1.
     */
    val isParent: Boolean
        get() = parentId <= -1

    val isUserComment: Boolean
        get() = User.current().isSelf(data.user)

    val isUserPost: Boolean
        get() = card.isCurrentUserPost()

    /** Opens the profile of the comment's author. */
    fun openAuthor() {
        // The keyboard is hidden before the profile screen is shown over the current one.
        AppUtil.hideKeyboard()
        ProfileFragment.createForUser(creatorId).show()
    }

    fun openAttachedMedia() {
        // At most one action runs: link first, then image, then files. Only the first file is
        // downloaded, and with no attachment nothing happens.
        when {
            hasEmbeddedLink -> {
                Timber.d("Launching Embedded Link...")
                AppUtil.launchBrowser(embeddedLink.url)
            }
            hasImage -> {
                Timber.d("Opening Larger Image...")
                // Uses the precomputed full-size URL, so it depends on create or rebuildFromDraft
                // having set it.
                FragmentNavigator.showDialog(ViewImageDialog.createUsingUrl(fullSizeImageUrl))
            }
            hasFiles -> {
                Timber.d("Starting File Download...")
                AssetHandler.downloadFileInBackground(files.first())
            }
        }
    }

    /**
     * Changes the backing CommentData in place and returns that same object, so this Comment shows
     * the edit at once. A draft with another original ID is only logged, and it is still applied.
     */
    fun rebuildFromDraft(draft: DraftComment): CommentData {
        if (id != draft.originalId)
            Timber.w("Draft Original Comment ID Mismatch! [$id != ${draft.originalId}]")

        with(data) {
            text = draft.finalizeContent()

            // An uploaded image wins over the original's image. If the draft has an image but
            // neither case matches, imageId and imageUrl keep their old values.
            if (draft.hasAnyImage) {
                when {
                    draft.hasUploadedImageAsset -> {
                        imageId = draft.newAsset().id
                        imageUrl = draft.newAsset().assetUrl
                    }
                    draft.hasExistingImage -> {
                        val imageAsAsset = draft.original.imageAsAsset
                        imageId = imageAsAsset.id
                        imageUrl = imageAsAsset.assetUrl
                    }
                }
            } else {
                // Blank URL and -1 ID mark no image, so hasImage becomes false.
                imageId = -1
                imageUrl = ""
            }

            if (draft.hasAnyFile) {
                // A new upload replaces the list with that single asset. Otherwise the original's
                // first file is kept and any further files are dropped.
                files = if (draft.hasUploadedFileAsset)
                    mutableListOf(draft.newAsset())
                else
                    mutableListOf(draft.original.files.first())
            } else {
                files.clear()
            }

            if (draft.hasAnyLink) {
                // A resolved new link comes first, then the original's link. If neither exists, an
                // empty link counts as no link.
                embeddedLink = when {
                    draft.hasResolvedLink -> draft.newLink
                    draft.original.hasEmbeddedLink -> draft.original.embeddedLink
                    else -> EmbeddedLinkData()
                }
            } else {
                embeddedLink = EmbeddedLinkData()
            }
        }

        // Recomputed because imageUrl may have changed. Unlike initializeDynamicProperties, this
        // clears the path when there is no image.
        fullSizeImageUrl = if (hasImage) ImgUtil.generateImagePath(data.imageUrl, 2048, 2048, ImageFitType.FIT_CLIP) else ""
        return data
    }

    /**
     * The order here differs from openAttachedMedia: image first, then files, then link.
     */
    override fun toAttachment(): BaseAttachment = when {
        hasImage -> ImageAttachment.create(this)
        hasFiles -> FileAttachment.create(this)
        hasEmbeddedLink -> embeddedLink.toAttachment()
        else -> EmptyAttachment()
    }

    override fun toString(): String {
        return "Comment { id: $id, parentId: $parentId, author: { ${creator.fullName}, ${creator.id} }, text: '$text' }"
    }

    /**
     * Count and user cheer state change before the request is sent. An error restores them; both
     * outcomes then call onComplete.
     */
    fun toggleCheer(handler: SubscriptionHandler, onComplete: MNAction) {
        // The direction comes from the user's recorded cheer state, not from the count. For
        // example, a cheered comment at 3 shows 2 at once and goes back to 3 if the request fails.
        if (hasUserCheered) {
            Timber.d("Un-Cheering Comment [$id]...")
            cheerCount--
            User.current().toggleCommentCheer(id, false)
            NetworkPresenter.unCheerComment(
                    handler,
                    card.postId,
                    id,
                    { onComplete.run() },
                    { cheerCount++; User.current().toggleCommentCheer(id, true); onComplete.run() }
            )
        } else {
            Timber.d("Cheering Comment [$id]...")
            cheerCount++
            User.current().toggleCommentCheer(id, true)
            NetworkPresenter.cheerComment(
                    handler,
                    card.postId,
                    id,
                    { onComplete.run() },
                    { cheerCount--; User.current().toggleCommentCheer(id, false); onComplete.run() }
            )
        }
    }

    companion object {
        @JvmStatic
        fun create(card: PostCard, data: CommentData) = Comment(card, data).also {
            it.initializeDynamicProperties()
        }

        /**
         * Placeholder with an empty card and data. DraftComment uses it to mean no original and no
         * reply target.
         */
        fun empty() = Comment(PostCard.empty(), CommentData())
    }
}
