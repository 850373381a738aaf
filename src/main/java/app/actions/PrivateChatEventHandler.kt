package app.actions

import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment

class PrivateChatEventHandler(private val fragment: PairConversationDetailFragment) : (PrivateChatEvent) -> Unit {
    override fun invoke(event: PrivateChatEvent) {
        // In the default case, we simply refresh the composer visibility.
        // In the ToggleMemberPrivateChatEvent case, we handle the update and refresh the composer visibility.
        when (event) {
            is ToggleMemberPrivateChatEvent -> {
                // The flag is updated before the refresh so the refresh sees the new value.
                fragment.conversation.updatePrivateChatUserFlag(event.userId, event.memberPrivateChatEnabled)
                fragment.refreshComposerVisibility()
            }

            else -> fragment.refreshComposerVisibility()
        }
    }
}
