package com.syrino.android.features.content.shared

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The one-line composer under a post's comments or a chat: its draft (looked up by
 * draftRepositoryKey), the context line ("Replying to …"), the hint, the commit button and which
 * attachments it offers. The attach listeners get this model and a consumer for the picked item.
 */
class ComposerBarModel : BaseComponentModel<ComposerBarModel>() {

    var draftRepositoryKey: String = ""

    /** The draft under draftRepositoryKey; a chat draft is stored there on first use. */
    val draft: BaseDraft
        get() = DraftRepository.get(draftRepositoryKey)
            ?: DraftChat().also { if (draftRepositoryKey.isNotEmpty()) DraftRepository.set(draftRepositoryKey, it) }

    var contextText: String = ""
    val hasContextText: Boolean get() = contextText.isNotEmpty()
    var hintText: MNString = MNString.fromStringRes(R.string.add_comment)
    var commitButtonText: String = ""
    @DrawableRes
    var commitButtonIconResId: Int = R.drawable.arrow_boxed_up_24
    var maximumInputLength: Int = 10000

    /** 1 over a dark card: the suggestions get a dark shadow. */
    @set:JvmName("assignContrastStyle")
    var contrastStyle: Int = 0
    var spaceId: Long = -1
    var hashtagField: HashtagField = HashtagField.DESCRIPTION
    var hashtagEntityType: HashtagEntityType = HashtagEntityType.COMMENT

    var supportAtMentions: Boolean = true
    var supportHashtags: Boolean = true
    var supportAttachments: Boolean = true
    var supportImageAttachments: Boolean = true
    var supportFileAttachments: Boolean = true
    var supportGifAttachments: Boolean = true

    /** Run before a touch reaches the bar (e.g. a membership check); null when touches go through. */
    var onTouch: MNResult<Boolean>? = null

    /** The attachment buttons; ComposerBarComponent wires them to remove the old attachment and call the listeners below. */
    var onImageClick: MNAction = MNAction { }
    var onFileClick: MNAction = MNAction { }
    var onGifClick: MNAction = MNAction { }

    private var onAttachImageClickListener: MNBiConsumer<in ComposerBarModel, in MNConsumer<*>>? = null
    private var onAttachFileClickListener: MNBiConsumer<in ComposerBarModel, in MNConsumer<*>>? = null
    private var onAttachGifClickListener: MNBiConsumer<in ComposerBarModel, in MNConsumer<*>>? = null
    private var onCommitClickListener: MNConsumer<in ComposerBarModel>? = null
    private var onCancelClickListener: MNConsumer<in ComposerBarModel>? = null
    private var onTypingListener: MNBiConsumer<in ComposerBarModel, in Boolean>? = null
    private var isTyping = false

    fun setDraftRepositoryKey(key: String): ComposerBarModel = apply { draftRepositoryKey = key }
    fun setSpaceId(id: Long): ComposerBarModel = apply { spaceId = id }
    fun setContrastStyle(style: Int): ComposerBarModel = apply { contrastStyle = style }
    fun setHashtagField(field: HashtagField): ComposerBarModel = apply { hashtagField = field }
    fun setHashtagEntityType(type: HashtagEntityType): ComposerBarModel = apply { hashtagEntityType = type }
    fun setOnTouch(action: MNResult<Boolean>?): ComposerBarModel = apply { onTouch = action }

    fun setContextText(text: String): ComposerBarModel = apply { contextText = text }
    fun setContextTextRes(@StringRes resId: Int): ComposerBarModel = apply { contextText = MBApplication.getContext().getString(resId) }
    fun clearContextText(): ComposerBarModel = apply { contextText = "" }
    fun setHintTextRes(@StringRes resId: Int): ComposerBarModel = apply { hintText = MNString.fromStringRes(resId) }
    fun clearHintText(): ComposerBarModel = apply { hintText = MNString.fromString("") }
    fun setCommitButtonIconRes(@DrawableRes resId: Int): ComposerBarModel = apply { commitButtonIconResId = resId }

    fun setOnAttachImageClickListener(listener: MNBiConsumer<in ComposerBarModel, in MNConsumer<*>>?): ComposerBarModel =
        apply { onAttachImageClickListener = listener }
    fun setOnAttachFileClickListener(listener: MNBiConsumer<in ComposerBarModel, in MNConsumer<*>>?): ComposerBarModel =
        apply { onAttachFileClickListener = listener }
    fun setOnAttachGifClickListener(listener: MNBiConsumer<in ComposerBarModel, in MNConsumer<*>>?): ComposerBarModel =
        apply { onAttachGifClickListener = listener }
    fun setOnCommitClickListener(listener: MNConsumer<in ComposerBarModel>?): ComposerBarModel = apply { onCommitClickListener = listener }
    fun setOnCancelClickListener(listener: MNConsumer<in ComposerBarModel>?): ComposerBarModel = apply { onCancelClickListener = listener }
    fun setOnTypingListener(listener: MNBiConsumer<in ComposerBarModel, in Boolean>?): ComposerBarModel = apply { onTypingListener = listener }

    fun signalOnAttachImageClick(onPicked: MNConsumer<*>) = onAttachImageClickListener?.accept(this, onPicked)
    fun signalOnAttachFileClick(onPicked: MNConsumer<*>) = onAttachFileClickListener?.accept(this, onPicked)
    fun signalOnAttachGifClick(onPicked: MNConsumer<*>) = onAttachGifClickListener?.accept(this, onPicked)
    fun signalOnCommitClick() = MNCallback.safeInvoke(onCommitClickListener, this)

    fun runOnCommit() = signalOnCommitClick()

    /** The context's cancel (x) was tapped: the reply or edit is dropped. */
    fun runOnCancelContext() = MNCallback.safeInvoke(onCancelClickListener, this)

    /** Runs the cancel listener when there is one; false when none is set. */
    fun signalOnCancelClick(): Boolean = onCancelClickListener?.let { it.accept(this); true } ?: false

    /** Reports typing started/stopped once per change. */
    fun signalOnTyping(typing: Boolean) {
        if (typing == isTyping) return
        isTyping = typing
        onTypingListener?.accept(this, typing)
    }
}
