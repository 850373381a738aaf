package com.syrino.android.features.chat.component

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The empty conversation list: an invitation to start a chat, or a note that private chat is off
 * (when the model is disabled).
 */
class ConversationsListEmptyModel : BaseComponentModel<ConversationsListEmptyModel>() {
    /** The "add a chat" button does what a tap on the whole empty state does. */
    fun onClickAddChat() = signalClick()
}
