package com.syrino.android.features.media.attachments.link.base

import com.syrino.android.app.callbacks.MNAction

/** A link attachment view with a remove (x) button, shown only while composing. */
interface RemovableLinkAttachmentView {
    fun setOnRemoveListener(onClose: MNAction?)

    fun toggleRemoveLink(show: Boolean)
}
