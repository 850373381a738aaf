package com.syrino.android.features.chat.component.detail

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.chat.ChatMessageData

/**
 * One chat message. Links tapped in it go to [onLinkClickHandler].
 */
class ChatMessageModel : ChatComponentModel() {
    var message: ChatMessageData = ChatMessageData()

    /** Messages drawn over video (live chat) get a shadow to stay readable. */
    var hasShadow: Boolean = false

    var onLinkClickHandler: MNConsumer<String>? = null

    fun signalLinkClicked(url: String) {
        MNCallback.safeInvoke(onLinkClickHandler, url)
    }
}
