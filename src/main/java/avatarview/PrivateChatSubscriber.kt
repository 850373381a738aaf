package avatarview

import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.ui.views.AvatarView

/**
 * Redraws the avatar's status marks when a member's private chat setting changes.
 */
class PrivateChatSubscriber(private val avatarView: AvatarView) : (PrivateChatEvent) -> Unit
{
    override fun invoke(event: PrivateChatEvent)
    {
        avatarView.post { avatarView.refreshData() }
    }
}
