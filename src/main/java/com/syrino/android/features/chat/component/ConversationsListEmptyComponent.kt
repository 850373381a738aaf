/*
 * Builds the empty state of the conversation list: an icon, a title, a chat-off notice and an
 * add-chat button, all held in one container. The children are added to the container, and the
 * container to this component, when the layout is initialized. Populate and render passes are then
 * forwarded to the container. The model's enabled flag decides which text shows: enabled shows the
 * title and button, disabled shows only the chat-off notice. This is reapplied on each populate
 * and on each enable change.
 */
package com.syrino.android.features.chat.component

import android.view.Gravity
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.IconGroupModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class ConversationsListEmptyComponent(
    model: ConversationsListEmptyModel
) : BaseCompositeComponent<ConversationsListEmptyComponent, ConversationsListEmptyModel>(model) {

    private val containerComponent: ContainerComponent = ContainerComponent(ContainerModel())
        .setStyle(10)
        .withMarginsRes(R.dimen.pixel_15dp)
        .withBottomPaddingRes(R.dimen.pixel_20dp)

    private val iconComponent: IconGroupComponent = IconGroupComponent(IconGroupModel()
        .setIconGravity(Gravity.CENTER)
        .addIconResId(R.drawable.chat_fill_24))
        .setSize(32)
        .setColor(2)
        .withBottomMarginRes(R.dimen.pixel_16dp)
        .withTopPaddingRes(R.dimen.pixel_24dp)

    private val titleComponent = TextComponent(TextModel()
        .setText(R.string.conversation_list_empty_state_text))
        .setHorizontalAlignment(1)
        .withHorizontalMarginsRes(R.dimen.pixel_50dp)
        .withBottomMarginRes(R.dimen.pixel_10dp)
        .setStyle(3145728)

    /**
     * The notice is filled from a template with the current network's name, which is read once,
     * when this component is constructed.
     */
    private val chatOffTextComponent = TextComponent(TextModel()
        .setText(MNString.fromStringRes(R.string.conversation_list_empty_state_chat_off_text_template, Network.current().name)))
        .setHorizontalAlignment(1)
        .withHorizontalMarginsRes(R.dimen.pixel_50dp)
        .withBottomMarginRes(R.dimen.pixel_10dp)
        .setStyle(3145728)

    private val addChatButton: LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel()
        .setTitle(R.string.add_a_chat)
        .setOnClickHandler { model.onClickAddChat() })
        .setStyle(105)
        .setHorizontalAnchor(Gravity.CENTER_HORIZONTAL)
        .withHorizontalMarginsRes(R.dimen.pixel_50dp)
        .withVerticalMarginRes(R.dimen.pixel_16dp)

    override fun onSetupComponents() {}

    override fun onInitializeLayout(view: View) {
        containerComponent.addChild(iconComponent)
        containerComponent.addChild(titleComponent)
        containerComponent.addChild(chatOffTextComponent)
        containerComponent.addChild(addChatButton)
        addComponent(containerComponent)
    }

    /**
     * Visibility is refreshed before the container populates, so the children's models already
     * hold the right visible state when their views are filled.
     */
    override fun onPopulateView() {
        refreshVisibility()

        containerComponent.populateView()
    }

    override fun onRenderLayout() {
        containerComponent.renderLayout()
    }

    override fun onEnableChanged(enabled: Boolean) {
        refreshVisibility()
    }

    private fun refreshVisibility() {
        val enabled = model.isEnabled
        titleComponent.model.toggleVisible(enabled)
        chatOffTextComponent.model.toggleVisible(!enabled)
        addChatButton.model.toggleVisible(enabled)
    }
}
