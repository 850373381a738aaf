package com.syrino.android.features.chat.component.detail

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A row of a conversation as the chat sequencer lays it out: a separator, an attribution or a
 * message.
 */
abstract class ChatComponentModel : BaseComponentModel<ChatComponentModel>()
