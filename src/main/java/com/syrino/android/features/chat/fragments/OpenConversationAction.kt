/*
 * Turns a tapped conversation list item into a suspend action that sends a chat navigation
 * command.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.chat.component.ConversationListItemModel
import kotlinx.coroutines.CoroutineScope

class OpenConversationAction(
    private val fragment: ConversationListFragment,
    private val model: ConversationListItemModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The scope parameter is unused; sending goes through the fragment's navigation bus.
        fragment.navigationBus.send(NavigateToChat(model.conversation))
    }
}
