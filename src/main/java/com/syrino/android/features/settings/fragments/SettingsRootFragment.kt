/*
 * Builds the root settings screen: first a column of navigation buttons, then a body with the
 * current network's avatar, name and subtitle, an optional invite button and a sign-out button.
 * onSetupComponents adds every component in display order, so the order of the add calls is the
 * order on screen. The chat button is kept in a field so that refreshChatToggle can show or hide
 * it during setup and again each time the private-chat toggle event arrives.
 */
package com.syrino.android.features.settings.fragments

import android.annotation.SuppressLint
import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.TextComponent
import app.events.ScreenActionConsumer
import app.handlers3.InviteConsumer
import app.handlers3.SettingsClickConsumer
import app.callbacks6.ClickConsumer
import app.handlers3.FeedbackConsumer
import app.consumers5.SwitchingConsumer as ComponentClickConsumer
import actions.ConsumerSwitch
import actions.SpaceResultHandler

@SuppressLint("WrongConstant")
class SettingsRootFragment : BaseSettingsFragment<SettingsRootFragment>()
{
    //region COMPONENTS
    var chatButton: NavigationButtonComponent? = null
    //endregion

    //region SETUP
    fun refreshChatToggle()
    {
        // Both flags must be on for the chat entry to show. With PRIVATE_CHAT on and
        // INDIVIDUAL_PRIVATE_CHAT_CONTROL off, the button is hidden.
        val chatFlagsEnabled = Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT)
                && Network.current().isFeatureFlagEnabled(FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL)

        chatButton?.model?.toggleVisible(chatFlagsEnabled)
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        // Re-runs the flag check each time the toggle event reaches this fragment, so the chat
        // button follows flag changes without rebuilding the screen.
        TogglePrivateChatHandler().subscribeToEvent(this) { refreshChatToggle() }
        setTitle(R.string.settings)
        // Only users with purchases or subscriptions get this entry, and it then sits above the
        // account button.
        if (User.current().hasPurchasesOrSubscriptions()) addButton(R.string.settings_plans_and_purchases, ScreenActionConsumer.PURCHASES_HANDLER)
        addButton(R.string.settings_account, ConsumerSwitch.ACCOUNT_CLICK)
        addButton(R.string.notifications, ClickConsumer.openNotificationSettings)
        // The field must be set before refreshChatToggle runs on the next line, otherwise the
        // initial visibility would fall on a null reference and be skipped.
        chatButton = addButton(R.string.settings_chat, SpaceResultHandler.CHAT_CLICK)
        refreshChatToggle()
        addButton(R.string.edit_profile, SettingsClickConsumer.editProfileClicked)
        addButton(R.string.settings_feedback_and_info, FeedbackConsumer.feedbackOpened)

        // The margin is applied only when a box was actually added. A null return skips it through
        // the safe call.
        this.addPastDueSubscriptionDangerBoxIfNecessary()
                ?.withTopMarginRes(R.dimen.pixel_20dp)

        addBodyComponent(
            DividerComponent.spaceDivider20dp(),
            StackedAvatarComponent(StackedAvatarModel()
                .addAvatar(Network.current().lightAvatarUrl, 0)
                .setSize(R.dimen.pixel_64dp))
                .setHorizontalAlignment(1)
                .withBottomMarginRes(R.dimen.pixel_8dp),
            TextComponent.create(Network.current().name, 2162976)
                .setHorizontalAlignment(1)
                .withDefaultHorizontalMargins(),
            TextComponent.create(Network.current().subtitle, 3212288)
                .setHorizontalAlignment(1)
                .withDefaultHorizontalMargins())

        if (User.current().canNetworkInvite())
            addBodyComponent(
                LegacyButtonComponent.create(R.string.invite, 100)
                    .withDefaultHorizontalMargins()
                    .withTopMarginRes(R.dimen.pixel_20dp)
                    .also { it.model.setOnClickHandler(InviteConsumer.inviteClicked) })
        // Sign-out is always added. canNetworkInvite is evaluated again here, matching the check
        // above: the top margin is 8dp when the invite button sits just above and 40dp when it is
        // absent.
        addBodyComponent(
                LegacyButtonComponent.create(R.string.sign_out, 200)
                    .withDefaultHorizontalMargins()
                    .withTopMarginRes(
                            when (User.current().canNetworkInvite()) {
                                true -> R.dimen.pixel_8dp
                                else -> R.dimen.pixel_40dp
                            }
                    )
                    .also { it.model.setOnClickHandler(ComponentClickConsumer(it, 14)) })

        addBodyComponent(DividerComponent.spaceDivider40dp())

        Analytics.sendGAScreen("Settings")
    }
    //endregion
}
