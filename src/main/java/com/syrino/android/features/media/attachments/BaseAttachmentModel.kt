package com.syrino.android.features.media.attachments

import androidx.annotation.DrawableRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * What an attachment component shows: the attachment, whether it can be removed (allowEdit, in a
 * composer) and how (onRemoveAttachment), its size (0 default, 1 small), and an upload's progress
 * in percent (-1 while none runs).
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseAttachmentModel<T : BaseAttachmentModel<T>> : BaseComponentModel<T>() {

    @set:JvmName("assignAttachment")
    var attachment: BaseAttachment = EmptyAttachment()
    var allowEdit: Boolean = false
    @set:JvmName("assignSize")
    var size: Int = 0
    var hasRoundedCorners: Boolean = false
    @DrawableRes
    @set:JvmName("assignPreloadPlaceholderDrawableRes")
    var preloadPlaceholderDrawableRes: Int = 0
    var draftRepositoryKey: String = ""
    @set:JvmName("assignOnRemoveAttachment")
    var onRemoveAttachment: MNAction? = null
    /** The composer's "dismiss" on a running upload. */
    var removeAction: MNAction? = null
    var uploadProgress: Int = -1

    val isSmall: Boolean get() = size == 1
    val hasUploadProgress: Boolean get() = uploadProgress >= 0

    fun setAttachment(attachment: BaseAttachment): T = apply { this.attachment = attachment } as T

    fun setSize(size: Int): T = apply { this.size = size } as T

    fun setOnRemoveAttachment(action: MNAction?): T = apply { onRemoveAttachment = action } as T

    fun setPreloadPlaceholderDrawableRes(@DrawableRes resId: Int): T = apply { preloadPlaceholderDrawableRes = resId } as T

    /** A tap on the attachment goes to the click handler, if one is set. */
    fun handleClick() {
        if (hasClickHandler()) signalClick()
    }
}
