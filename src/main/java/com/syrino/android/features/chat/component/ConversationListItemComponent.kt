/*
 * Fills one row of the conversation list from the Conversation held in its model. The populate
 * pass chooses between a single avatar and a stacked one, fills in the title, preview, timestamp,
 * unread badge and mute icon, and fades the avatars and badge when the conversation is muted. The
 * render pass then styles the title by unread state and sets the badge's look, so both passes read
 * the same model.
 */
package com.syrino.android.features.chat.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentChatListItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.toRelativeShortPastTime
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ConversationListItemComponent(
    model: ConversationListItemModel
) : BaseComponent<ConversationListItemComponent, ConversationListItemModel>(model) {

    private val b by AutoComponentViewBinding(this) { ComponentChatListItemBinding.bind(rootView) }

    override fun onInitializeLayout(view: View) {
        ColorPainter.paintBackground(view, R.color.white)
    }

    override fun onPopulateView() {
        val conversation = model.conversation
        // With no avatar URLs, the single avatar shows the greyed default and the stacked view is
        // hidden. Otherwise the stacked view is set up from the URLs and the single avatar is
        // hidden, so only one of the two is visible.
        if (conversation.avatarUrls.isEmpty()) {
            b.avatarImage.setBackgroundResource(R.drawable.greyed_default_avatar)
            b.avatarImage.visible()
            b.stackedAvatarImage.gone()
        } else {
            b.stackedAvatarImage.setAvatarUrls(conversation.avatarUrls, 2)
            b.stackedAvatarImage.setSpacing(0)
            b.stackedAvatarImage.setLayout(2)
            b.stackedAvatarImage.setSize(R.dimen.pixel_64dp)
            b.stackedAvatarImage.visible()
            b.avatarImage.gone()
        }

        // Every other case clears the mini avatar, so one set on an earlier populate does not stay
        // once the condition stops holding.
        if(conversation.hasLastMessage && !conversation.lastMessage.user.avatarUrl.isNullOrBlank() && conversation.isMultiUser()) {
            // Multiple users
            b.avatarImage.setMiniAvatarUrl(conversation.lastMessage.user.avatarUrl)
        } else {
            b.avatarImage.clearMiniAvatar()
        }

        // Single-user conversations track the paired member's status, and with no paired member
        // the avatar's model is left as it was. Any other conversation turns tracking off.
        if(conversation.isSingleUser()) {
            val pairedMember = conversation.pairedMember
            if (pairedMember != null) {
                b.avatarImage.model.person = pairedMember
                b.avatarImage.model.updateTrackingMode = Avatar.UpdateTrackingMode.ALL_STATUS
                b.avatarImage.refreshData()
            }
        } else {
            b.avatarImage.model.updateTrackingMode = Avatar.UpdateTrackingMode.NONE
        }
        
        // A null or blank title hides the view, though its text is still assigned.
        b.titleText.visible(!conversation.title.isNullOrBlank())
        b.titleText.text = conversation.title

        b.contentText.text = conversation.getPreviewText().get(viewContext)
        b.timestampText.text = conversation.lastMessageAt.toRelativeShortPastTime()
        b.indicatorBadge.visible(conversation.isUnread())
        b.indicatorBadge.count = conversation.unreadCount
        b.muteIcon.visible(conversation.isMuted())
        // For example, a muted conversation draws both avatars and the badge at 0.4 alpha, and an
        // unmuted one at 1.
        b.avatarImage.alpha = getAlpha(conversation.isMuted())
        b.stackedAvatarImage.alpha = getAlpha(conversation.isMuted())
        b.indicatorBadge.alpha = getAlpha(conversation.isMuted())
    }

    override fun onRenderLayout() {
        // The text appearance is chosen in the render pass, so it follows the unread state at
        // render time; dark, as the row is painted white.
        if (model.conversation.isUnread()) {
            b.titleText.setTextAppearance(R.style.TextStyle3_Grey1_Medium)
        } else {
            b.titleText.setTextAppearance(R.style.TextStyle3_Grey1_Regular)
        }

        b.indicatorBadge.setSize(1)
        b.indicatorBadge.setInnerColorStyle(7)
        b.indicatorBadge.layoutColorRes = R.color.grey_1
    }

    override fun getLayoutResource(): Int = R.layout.component_chat_list_item

    companion object {
        // Muted conversations are drawn faded
        private fun getAlpha(isMuted: Boolean): Float = if (isMuted) 0.4f else 1f
    }
}
