package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.presenters.utils.RxUtil

/** Opens a chat: a space's chat in the main tab, a private one over it. */
class NavigateToChat @JvmOverloads constructor(
    val conversation: Conversation,
    onSuccess: MNAction = RxUtil.getEmptyAction(),
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand
{
    override fun shouldBeHandledByMainTab() = conversation.type == ConversationType.FLEX_SPACE
}
