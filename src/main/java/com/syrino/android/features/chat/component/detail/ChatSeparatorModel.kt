package com.syrino.android.features.chat.component.detail

/**
 * The date and time between two runs of messages that lie far apart.
 */
class ChatSeparatorModel : ChatComponentModel() {
    var timestamp: String = ""
    var hasShadow: Boolean = false
}
