/*
 * Shows a single switch for the user's private chat setting. The screen closes itself whenever the
 * network has private chat or individual private chat control turned off. That check runs on every
 * resume and again each time the TogglePrivateChatHandler event fires, so the screen also leaves
 * if the flags change while it is open.
 */
package com.syrino.android.features.settings.fragments

import app.dispatch.UiCallbackConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel

/**
 * [SettingsChatFragment] is responsible for Chat settings
 */
class SettingsChatFragment() : BaseSettingsFragment<SettingsChatFragment>() {
    /**
     * Both flags must be enabled for the screen to stay. If either one is off, back navigation
     * pops it.
     */
    private fun exitIfPrivateChatDisabled() {
        if (!(Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT)
                && Network.current().isFeatureFlagEnabled(FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL))) {
            FragmentNavigator.handleBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()

        exitIfPrivateChatDisabled()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        // Subscribed during setup with this fragment; the callback repeats the same flag check.
        TogglePrivateChatHandler().subscribeToEvent(this) { exitIfPrivateChatDisabled() }
        setTitle(R.string.settings_chat)

        // The switch starts from the user's current private chat value, and its click goes to a
        // UiCallbackConsumer holding this fragment.
        val model = SettingsSwitchModel()
            .setTitle(R.string.private_chat_title)
            .setDescription(R.string.private_chat_description)
            .setToggled(User.current().isPrivateChatEnabled())
            .setShowDivider(false)
            .setOnClickHandler(UiCallbackConsumer(this, 15))
        addBodyComponent(SettingsSwitchComponent(model))

        Analytics.sendGAScreen("Chat")
    }
}
