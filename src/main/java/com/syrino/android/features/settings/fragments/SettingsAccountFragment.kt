/*
 * Builds the account settings screen from the current network and user, and picks which entries to
 * show once, during setup. Each button pairs a string resource with a consumer object that handles
 * its click, so the fragment holds no click logic of its own. The analytics screen event is sent
 * after every component is added.
 */
package com.syrino.android.features.settings.fragments

import app.actions.ActionConsumer
import app.dispatch5.DispatchConsumer
import app.feed.listeners.NavigationActionConsumer
import app.feed.polls.PollChoiceActionConsumer
import app.handlers3.ActivityEventConsumer
import app.handlers3.MultiActionConsumer
import app.handlers3.ProfileEventConsumer
import app.handlers3.SettingsErrorConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import app.text.TextChecks

class SettingsAccountFragment() : BaseSettingsFragment<SettingsAccountFragment>() {
    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_account)
        // On SSO networks the email is updated through a button and a sync button is added. Other
        // networks get an editable email field pre-filled with the user's address, so only one of
        // the two email paths ever appears.
        if (Network.current().isSSO) {
            addButton(
                R.string.update_email,
                ProfileEventConsumer.ssoEmailUpdate
            )
            addActionButton(R.string.sync_with_template, DispatchConsumer(this, 9))
        } else {
            addEditDropdown(
                R.string.change_email,
                R.string.email_address,
                User.current().email,
                PollChoiceActionConsumer(this, 1))
        }
        if (Network.current().hasBundles()) {
            addButton(R.string.billing_information,
                MultiActionConsumer.BILLING_INFO_CLICKED)
        }
        // The Zoom entry is added only when TextChecks.isBlank reports the network's manage URL as
        // not blank.
        if (!TextChecks.isBlank(Network.current().manageZoomUrl)) {
            addButton(R.string.manage_zoom, ActivityEventConsumer.MANAGE_ZOOM)
        }
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.WEB3_TOKENGATING)) {
            addButton(R.string.web3_wallets, SettingsErrorConsumer.WALLET_OPENED)
        }
        // This is the same user flag that SettingsLeaveFragment.create checks, so the button only
        // appears when that factory would return a fragment rather than null.
        if (User.current().shouldBeAllowedNetworkLeave) {
            addButton(R.string.deactivate_my_account, ActionConsumer.openDeactivation)
        }
        // Blacklisted users get a titled warning box with a support button, placed last in the
        // list.
        if (User.current().isBlacklisted) {
            addTitledWarningBoxWithButton(
                R.string.unsubscribed_from_emails,
                R.string.contact_support_email_notifications,
                R.string.contact_support,
                NavigationActionConsumer.CONTACT_SUPPORT)
        }

        Analytics.sendGAScreen("Settings Account")
    }
}
