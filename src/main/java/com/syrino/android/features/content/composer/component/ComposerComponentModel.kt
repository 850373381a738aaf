package com.syrino.android.features.content.composer.component

import com.linkedin.android.spyglass.mentions.Mentionable
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The post composer's state: the draft it edits (found in DraftRepository under
 * draftRepositoryKey), the input limit, which suggestions it supports, and the screen's callbacks
 * for text edits, suggestions, background images and thumbnails.
 */
class ComposerComponentModel : BaseComponentModel<ComposerComponentModel>() {

    var draftRepositoryKey: String = ""

    /** The draft under draftRepositoryKey; a quick post is stored there when the key holds none. */
    val draftPost: DraftPost<out PostCard>
        get() = DraftRepository.get(draftRepositoryKey) as? DraftPost<out PostCard>
            ?: DraftMiveRo.create().also { if (draftRepositoryKey.isNotEmpty()) DraftRepository.set(draftRepositoryKey, it) }

    /** The maximum text length; 0 means none. */
    var inputLimit: Int = 0
    val hasInputLimit: Boolean get() = inputLimit > 0
    var showInputLimit: Boolean = false

    var supportAtMentions: Boolean = true
    var supportHashtags: Boolean = true

    var hashtagsToggled: Boolean = false
        private set

    val isQueryTokenAtMention: Boolean get() = draftPost.suggestionsQuery.tokenString.startsWith("@")
    val isQueryTokenHashtag: Boolean get() = draftPost.suggestionsQuery.tokenString.startsWith("#")

    /** Told of each edit the user makes to the text. */
    var onTextEdited: MNConsumer<String>? = null
    var onQueryReceived: MNConsumer<QueryToken>? = null
    var onToggleMentions: MNConsumer<Boolean>? = null
    var onToggleHashtags: MNConsumer<Boolean>? = null
    var isShowingSuggestions: MNResult<Boolean>? = null
    var onMentionClicked: MNConsumer<Mentionable>? = null
    var onSetBgImage: MNConsumer<AssetData>? = null
    var onRemoveBgImage: MNAction? = null
    var onReplaceThumbnailClicked: MNConsumer<VideoAttachmentComponent>? = null

    /** Gets the upload progress in percent (100 once the draft's asset has changed). */
    var progressHandler: MNConsumer<Int> = MNConsumer { }
        private set

    fun setOnUploadProgress(handler: MNConsumer<Int>): ComposerComponentModel = apply { progressHandler = handler }

    fun setHashtagsToggled(toggled: Boolean): ComposerComponentModel = apply { hashtagsToggled = toggled }

    /** The text became empty or not: the draft's dirty state is evaluated again. */
    fun onContentChanged(@Suppress("UNUSED_PARAMETER") hasContent: Boolean) {
        draftPost.refreshDirtyState()
    }

    /** While the composer is shown, a change of the draft's asset (an upload done) is reported as progress. */
    fun setAssetStatusCallback() {
        draftPost.onAssetChanged = MNAction { progressHandler.accept(if (draftPost.isUploading) 0 else 100) }
    }

    fun clearAssetStatusCallback() {
        draftPost.onAssetChanged = null
    }
}
