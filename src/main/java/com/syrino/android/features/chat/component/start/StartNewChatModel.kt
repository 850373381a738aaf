package com.syrino.android.features.chat.component.start

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The "start a new chat" row under the search results of the conversation list; a tap opens the
 * member picker.
 */
class StartNewChatModel : BaseComponentModel<StartNewChatModel>()
