package com.syrino.android.features.chat.fragments

import app.callbacks3.ResultConsumer
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.utils.sendNavigationCommand

/**
 * Opens a conversation's messages from the conversation list: a private conversation in its own
 * screen (after the blocked-members check), a space conversation through the navigation
 * bus, where the space's chat tab takes it.
 */
class ConversationMessagesFragment private constructor(private val conversation: Conversation) {

    // The list's navigation wishes; the conversation screens set up their own navigation bar.
    var rightNavEnabled: Boolean = false

    var opensFromParentRoot: Boolean = false
        private set

    fun withParentRoot(): ConversationMessagesFragment = apply { opensFromParentRoot = true }

    fun forRightNav(configure: ConversationMessagesFragment.() -> Unit): ConversationMessagesFragment = apply(configure)

    fun show() {
        if (conversation.type == ConversationType.PRIVATE) {
            PairConversationDetailFragment.beginCreate(conversation, ResultConsumer.SHOW_CONVERSATION)
        } else {
            sendNavigationCommand(NavigateToChat(conversation))
        }
    }

    companion object {
        @JvmStatic
        fun create(conversation: Conversation): ConversationMessagesFragment = ConversationMessagesFragment(conversation)
    }
}
