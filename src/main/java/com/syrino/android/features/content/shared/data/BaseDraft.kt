package com.syrino.android.features.content.shared.data

import com.syrino.android.data.constants.MediaType
import com.syrino.android.ui.utils.DialogUtil
import android.util.Patterns
import actions.TaggedDispatchConsumer
import app.callbacks6.MultiCaseConsumer2
import app.dispatch.UiCallbackConsumer
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.services.VideoUploadConnection
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber
import java.io.Serializable

/**
 * The text and the one attachment (image, file, video or embedded link) a user is composing, for a
 * post, a comment or a chat message. A picked file is first "pending" (fileInfo), then uploaded
 * (pendingImageAsset / pendingVideoAsset); a link typed into the text is pending until resolved
 * (newLink). The existing* values are the attachment of the content being edited, which
 * deleteExistingAttachment marks for removal.
 */
abstract class BaseDraft : Serializable {

    var content: String = ""
    var isEditing: Boolean = false

    /** The local file picked for upload; FileInfo.empty when none is pending. */
    var fileInfo: FileInfo = FileInfo.empty
    /** The same pending file (the name the upload callbacks use). */
    var pendingImageFile: FileInfo
        get() = fileInfo
        set(value) { fileInfo = value }
    var isUploading: Boolean = false
    /** Set when the attachment is removed while its upload runs, so the late result is dropped. */
    var isUploadDiscarded: Boolean = false
    /** The uploaded image or file (uploadedAssetIsImage tells which). */
    var pendingImageAsset: AssetData = AssetData()
    var uploadedAssetIsImage: Boolean = false
    var pendingVideoAsset: AssetData = AssetData()
    /** The link resolved from the text (empty until resolved). */
    var pendingEmbeddedLink: EmbeddedLinkData = EmbeddedLinkData()
    var isResolvingLink: Boolean = false
    var deleteExistingAttachment: Boolean = false
    /** The running upload request, kept so it can be cancelled. */
    @Transient
    var command: Command<*>? = null

    @Transient
    var suggestionsQuery: QueryToken = QueryToken("")

    /** Run whenever the uploaded asset changes (upload done, thumbnail replaced). */
    @Transient
    var onAssetChanged: MNAction? = null

    @Transient
    private var isDirtyFlowHolder: MutableStateFlow<Boolean>? = null

    @Suppress("PropertyName")
    val _isDirtyFlow: MutableStateFlow<Boolean>
        get() = isDirtyFlowHolder ?: MutableStateFlow(false).also { isDirtyFlowHolder = it }

    fun isDirtyFlow(): StateFlow<Boolean> = _isDirtyFlow

    // region Kind-specific

    abstract val isDirty: Boolean
    abstract val existingImage: AssetData
    abstract val existingLink: EmbeddedLinkData
    abstract val existingFile: AssetData
    abstract val existingVideo: AssetData
    abstract val hasExistingFile: Boolean
    abstract val hasExistingImage: Boolean
    abstract val hasExistingLink: Boolean
    abstract val hasExistingVideo: Boolean
    abstract val supportsVideoAttachment: Boolean
    abstract val supportsMainImageAsset: Boolean
    /** The server's asset style for uploaded images ("comment", "post", ...). */
    abstract val imageAssetStyle: String

    /** The text as it is sent. */
    open fun finalizeContent(): String = content.trim()

    open fun updateContent(input: String) {
        content = input
        _isDirtyFlow.value = isDirty
    }

    // endregion

    // region State

    fun hasContent(): Boolean = content.isNotBlank()

    /** Publishes the dirty state again after a change the draft itself did not see (e.g. a poll choice edited). */
    fun refreshDirtyState() {
        _isDirtyFlow.value = isDirty
    }

    val hasPendingAsset: Boolean get() = !fileInfo.isEmpty
    val hasPendingImageAsset: Boolean get() = hasPendingAsset && fileInfo.isImage
    val hasPendingVideoAsset: Boolean get() = hasPendingAsset && fileInfo.isVideo

    val hasUploadedImageAsset: Boolean get() = !pendingImageAsset.isEmpty() && uploadedAssetIsImage
    val hasUploadedFileAsset: Boolean get() = !pendingImageAsset.isEmpty() && !hasUploadedImageAsset
    val hasUploadedVideoAsset: Boolean get() = !pendingVideoAsset.isEmpty()
    val hasUploadedAsset: Boolean get() = hasUploadedImageAsset || hasUploadedFileAsset || hasUploadedVideoAsset

    /** The uploaded asset: the video when one was uploaded, else the image or file. */
    fun newAsset(): AssetData = if (hasUploadedVideoAsset) pendingVideoAsset else pendingImageAsset

    val newLink: EmbeddedLinkData get() = pendingEmbeddedLink
    val hasResolvedLink: Boolean get() = !pendingEmbeddedLink.isEmpty()

    /** The first web address in the text, or "" when there is none. */
    val pendingLinkUrl: String
        get() = Patterns.WEB_URL.matcher(content).let { if (it.find()) it.group() else "" }

    /** True when the text holds a link that is not resolved yet (and no other attachment). */
    val hasPendingLink: Boolean
        get() = pendingLinkUrl.isNotEmpty() && pendingLinkUrl != pendingEmbeddedLink.url &&
                !hasNewFileAttachment && !(hasExistingAttachment && !deleteExistingAttachment && !hasExistingLink)

    private val hasNewFileAttachment: Boolean get() = hasPendingAsset || hasUploadedAsset

    val hasNewAttachment: Boolean get() = hasNewFileAttachment || hasResolvedLink
    val hasExistingAttachment: Boolean get() = hasExistingImage || hasExistingFile || hasExistingLink || hasExistingVideo
    val hasAttachment: Boolean get() = hasNewAttachment || (hasExistingAttachment && !deleteExistingAttachment)

    val hasAnyImage: Boolean get() = hasUploadedImageAsset || hasPendingImageAsset || (hasExistingImage && !deleteExistingAttachment)
    val hasAnyFile: Boolean get() = hasUploadedFileAsset || (hasPendingAsset && !fileInfo.isImage && !fileInfo.isVideo) || (hasExistingFile && !deleteExistingAttachment)
    val hasAnyLink: Boolean get() = hasResolvedLink || (hasExistingLink && !deleteExistingAttachment)

    /** An upload or a link resolution is running. */
    val isPendingOperation: Boolean get() = isUploading || isResolvingLink

    fun isAttachmentDirty(): Boolean = hasNewAttachment || (hasExistingAttachment && deleteExistingAttachment)

    // endregion

    // region Attachment

    /** The attachment to show: the new one first, else the existing one (unless deleted). */
    fun toAttachment(): BaseAttachment = when {
        hasUploadedVideoAsset -> VideoAttachment.create(pendingVideoAsset)
        hasUploadedImageAsset -> ImageAttachment.create(pendingImageAsset)
        hasUploadedFileAsset -> FileAttachment.create(pendingImageAsset)
        hasResolvedLink -> pendingEmbeddedLink.toAttachment()
        deleteExistingAttachment -> EmptyAttachment()
        hasExistingVideo -> VideoAttachment.create(existingVideo, existingImage)
        hasExistingImage -> ImageAttachment.create(existingImage)
        hasExistingFile -> FileAttachment.create(existingFile)
        hasExistingLink -> existingLink.toAttachment()
        else -> EmptyAttachment()
    }

    /**
     * Before a new attachment of the given media type is picked: a post holds one attachment, so
     * when it has one the member is asked whether to replace it.
     */
    fun checkAttachmentAssociatedToDraft(@MediaType type: Int, onCancel: MNAction, onContinue: MNAction) {
        if (!hasAttachment) {
            onContinue.run()
            return
        }
        val existingType = when {
            hasUploadedVideoAsset || (hasExistingVideo && !deleteExistingAttachment) -> 1
            hasAnyImage -> 0
            hasAnyFile -> 2
            else -> 4
        }
        DialogUtil.displayContentReplacementAlertDialog(existingType, type, onCancel, onContinue)
    }

    fun setPendingAsset(info: FileInfo) {
        fileInfo = info
        isUploadDiscarded = false
    }

    /**
     * Uploads the pending file. onSuccess runs once the asset is stored on the draft; onError gets
     * the failure after the pending state is cleared.
     */
    fun uploadAsset(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        if (!hasPendingAsset) {
            Timber.w("No pending asset to upload.")
            MNCallback.safeInvoke(onSuccess)
            return
        }
        isUploading = true
        uploadedAssetIsImage = fileInfo.isImage
        // A picked video goes up in the background upload service, which reports back once bound.
        val file = fileInfo
        if (file is LocalFileInfo && file.isVideo) {
            AppUtil.startVideoUpload(file, VideoUploadConnection(this, onSuccess, onError))
            return
        }
        @Suppress("UNCHECKED_CAST")
        NetworkPresenter.uploadAsset(
            handler,
            fileInfo,
            imageAssetStyle,
            MultiCaseConsumer2(this, onSuccess, 3) as MNConsumer<AssetData>,
            TaggedDispatchConsumer(this, onError, 4) as MNConsumer<CommandError>,
            UiCallbackConsumer(this, 4) as MNConsumer<Command<*>>
        )
    }

    /** How far the pending file's upload is, in percent. */
    var uploadProgress: Int = 0
        private set

    fun setUploadAssetProgressPercentage(percentage: Int) {
        uploadProgress = percentage
    }

    /** Attaches a picked file to the draft and uploads it. */
    fun attachAsset(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>, file: FileInfo) {
        setPendingAsset(file)
        uploadAsset(handler, onSuccess, onError)
    }

    fun notifyAssetChange() {
        isUploading = false
        _isDirtyFlow.value = isDirty
        MNCallback.safeInvoke(onAssetChanged)
    }

    /** Removes the new attachment, or marks the existing one for deletion. */
    fun deleteAttachment() {
        if (hasNewAttachment) {
            if (isUploading) isUploadDiscarded = true
            cancelRequest()
            fileInfo = FileInfo.empty
            pendingImageAsset = AssetData()
            pendingVideoAsset = AssetData()
            pendingEmbeddedLink = EmbeddedLinkData()
        } else if (hasExistingAttachment) {
            deleteExistingAttachment = true
        }
        _isDirtyFlow.value = isDirty
    }

    fun cancelRequest() {
        command?.cancel()
        command = null
        isUploading = false
    }

    /** Resolves the link found in the text into an embedded link; onComplete runs either way. */
    fun resolveLink(handler: SubscriptionHandler, onComplete: MNAction) {
        val url = pendingLinkUrl
        if (url.isEmpty()) {
            MNCallback.safeInvoke(onComplete)
            return
        }
        isResolvingLink = true
        NetworkPresenter.resolveEmbeddedLink(handler, url, "post",
            { resolvedUrl, link ->
                isResolvingLink = false
                // The text may have changed while resolving; a stale result is dropped.
                if (resolvedUrl == pendingLinkUrl) pendingEmbeddedLink = link
                _isDirtyFlow.value = isDirty
                MNCallback.safeInvoke(onComplete)
            },
            {
                isResolvingLink = false
                Timber.w("Link resolution failed for $url")
                MNCallback.safeInvoke(onComplete)
            })
    }

    fun resolveLinkDetails(handler: SubscriptionHandler, onComplete: MNAction) = resolveLink(handler, onComplete)

    /** Back to an empty draft (text and attachments); isEditing stays. */
    open fun reset() {
        cancelRequest()
        content = ""
        fileInfo = FileInfo.empty
        isUploadDiscarded = false
        pendingImageAsset = AssetData()
        pendingVideoAsset = AssetData()
        pendingEmbeddedLink = EmbeddedLinkData()
        deleteExistingAttachment = false
        _isDirtyFlow.value = false
    }

    // endregion
}
