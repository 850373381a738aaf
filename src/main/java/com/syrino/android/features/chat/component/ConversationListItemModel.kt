/*
 * Holds the conversation a list row shows, starting from Conversation.empty() so the row always
 * has a non-null value.
 */
package com.syrino.android.features.chat.component

import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ConversationListItemModel : BaseComponentModel<ConversationListItemModel>() {
    var conversation: Conversation = Conversation.empty()
}
