/*
 * Shows a conversation between specific people, and its companion decides how such a conversation
 * opens. beginCreate runs the opening action at once for single-user conversations. If any member
 * is blocked, it first shows a dialog offering archive or continue; otherwise it invokes the
 * action through MNCallback.safeInvoke. Inside the fragment, isPrivateChatDisabled drives two
 * views in opposite directions: when it is true, the disabled-composer footer is shown and the
 * composer is hidden. refreshComposerVisibility applies this again after each member presence
 * fetch.
 */
package com.syrino.android.features.chat.fragments

import app.actions.ActionWrapper
import app.actions.ArchiveConversationAction
import app.actions.PrivateChatEventHandler
import app.actions.SwitchAction
import app.callbacks3.ResultConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.component.ComposerBarDisabledComponent
import com.syrino.android.features.chat.component.ComposerBarDisabledModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.dialogs.SmallDialog

@SingleInstanceNavigation
class PairConversationDetailFragment : BaseConversationDetailFragment() {

    companion object {
        @JvmStatic
        fun beginCreate(
            conversation: Conversation,
            onConfirmed: MNConsumer<PairConversationDetailFragment>
        ) {
            // The same action serves all three paths; in the dialog path it becomes the "continue"
            // choice.
            val fixedActionBotOnSuccess = SwitchAction(onConfirmed, conversation, 0)

            // Single-user conversations skip the blocked-member check and the dialog entirely.
            if (conversation.isSingleUser()) {
                fixedActionBotOnSuccess.run()
                return
            }

            if (conversation.hasBlockedMembers) {
                val isMuteEnabled =
                    AppSession.currentNetwork.isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
                // For example, with the muting flag on, the first button uses
                // mute_archive_button_title, and ArchiveConversationAction receives true.
                val titleRes = if (isMuteEnabled) R.string.mute_archive_button_title else R.string.archive_button_title
                SmallDialog.SmallDialogBuilder()
                    .withTitle(R.string.chat_with_blocked_members_title)
                    .withSubtitle(R.string.chat_with_blocked_members_text)
                    .withGutters(
                        ActionWithTitle(titleRes, ArchiveConversationAction(conversation, isMuteEnabled)),
                        ActionWithTitle(R.string.continue_text, ActionWrapper(fixedActionBotOnSuccess, 0))
                    )
                    .show()
            } else {
                // No blocked members: the action runs directly through safeInvoke instead of being
                // called with run().
                MNCallback.safeInvoke(fixedActionBotOnSuccess)
            }
        }

        @JvmStatic
        fun launchForMember(member: Person) {
            launchForMembers(arrayListOf(member))
        }

        @JvmStatic
        fun launchForMembers(members: List<Person>) {
            // Every member-based launch goes through the blocked-member check, with
            // ResultConsumer.SHOW_CONVERSATION as the confirmation consumer.
            beginCreate(
                Conversation.beginWithMembers(members),
                ResultConsumer.SHOW_CONVERSATION
            )
        }

        fun launchForPartialConversation(partialConversationData: ConversationData) {
            // This calls the base class's beginCreate and shows its result directly, so no
            // blocked-member dialog is shown for partial conversations.
            BaseConversationDetailFragment.beginCreate(
                Conversation.beginWithPartialConversation(partialConversationData)
            )
                .show()
        }

        @JvmStatic
        fun launchForMember(member: PersonThinData) {
            // Converts the thin data to a Person, then takes the single-member path.
            launchForMember(Person.create(member))
        }
    }

    /**
     * One instance per fragment; it is added to the footer in onSetupFooter and toggled by
     * refreshComposerVisibility.
     */
    private val composerBarDisabledComponent = ComposerBarDisabledComponent(ComposerBarDisabledModel())

    private val presenceFetchCallback: MNConsumer<Int> = MNConsumer { presence ->
        MNCallback.safeInvoke(super.getMemberPresenceFetchNextOnSuccess(), presence)
        refreshComposerVisibility()
    }

    override fun getMemberPresenceFetchNextOnSuccess(): MNConsumer<Int> {
        return presenceFetchCallback
    }

    fun refreshComposerVisibility() {
        // True means the disabled bar is shown and the composer is gone; false shows the composer
        // and hides the bar.
        val isVisible = conversation.isPrivateChatDisabled
        composerBarDisabledComponent.model.toggleVisible(isVisible)
        composer.model.toggleGone(isVisible)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // The handler is tied to this fragment as lifecycle owner, so the subscription follows the
        // fragment's lifecycle.
        TogglePrivateChatHandler()
                .subscribeToEvent(
                        lifecycleOwner = this,
                        handler = PrivateChatEventHandler(this)
                )
    }

    override fun onSetupComposerBar() {
        super.onSetupComposerBar()
        // Sets only the composer; the matching disabled bar gets the same flag in onSetupFooter.
        composer.model.toggleGone(conversation.isPrivateChatDisabled)
    }

    override fun onSetupFooter() {
        super.onSetupFooter()

        addFooterComponent(composerBarDisabledComponent)

        val disabledComposerModel = composerBarDisabledComponent.model

        disabledComposerModel.toggleVisible(conversation.isPrivateChatDisabled)
        // A single-user conversation gets the one-on-one text; any other gets the n-to-n text.
        disabledComposerModel.setMessageRes(if (conversation.isSingleUser) {
            R.string.disabled_message_one_on_one_text
        } else {
            R.string.disabled_message_n_to_n_text
        })
    }
}
