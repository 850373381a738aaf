/*
 * Shows the account deactivation screen with a bold title. Users with an ongoing subscription get
 * a description, an Apple warning when they hold an active Apple subscription, and a checkbox
 * paired with the deactivate button. All other users get plain text and a single deactivate
 * button.
 */
package com.syrino.android.features.settings.fragments

import app.consumers.MultiplexConsumer
import app.dispatch5.ActionConsumer
import com.syrino.android.R
import com.syrino.android.data.models.User

class SettingsLeaveFragment() : BaseSettingsFragment<SettingsLeaveFragment>() {
    override fun onSetupComponents() {
        super.onSetupComponents()

        val title = addBoldText(R.string.deactivate_my_account_title).withTopMarginRes(R.dimen.pixel_40dp)
        title.withBottomMarginRes(R.dimen.pixel_24dp)

        if (User.current().hasOngoingSubscription) {
            addBoldText(R.string.leave_paid_network_description_template).withBottomMarginRes(R.dimen.pixel_24dp)
            if (User.current().hasActiveAppleSubscription) {
                addDangerBox(true, R.string.leave_network_subscriptions_apple)
                    .withBottomMarginRes(R.dimen.pixel_24dp)
            }
            addCheckboxAndButton(
                R.string.confirm_deactivate_account,
                R.string.deactivate_my_account,
                MultiplexConsumer(this, 14))
        } else {
            addText(R.string.leave_network_description_template)
                .withBottomMarginRes(R.dimen.pixel_24dp)

            addSimpleButton(
                    true,
                    R.string.deactivate_my_account,
                    ActionConsumer(this, 16))
                .withZeroTopMargin()
        }
    }

    companion object {
        @JvmStatic
        fun create(): SettingsLeaveFragment? {
            return if (User.current().shouldBeAllowedNetworkLeave) {
                SettingsLeaveFragment()
            } else null
        }
    }
}
