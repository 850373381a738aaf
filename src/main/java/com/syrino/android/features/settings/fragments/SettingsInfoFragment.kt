/*
 * Builds the feedback and app info screen: two headed groups of link buttons, an optional privacy
 * policy entry for the network's external terms, and a labeled line with the full app version.
 * Only the external terms entry depends on the network; nothing here depends on the user.
 */
package com.syrino.android.features.settings.fragments

import app.callbacks6.ClickConsumer
import app.callbacks6.EventConsumer
import app.events.ScreenActionConsumer
import app.settings.consumers.ActionConsumer
import actions.ConsumerSwitch
import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString

class SettingsInfoFragment() : BaseSettingsFragment<SettingsInfoFragment>() {
    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle(R.string.settings_feedback_and_info)

        addHeaderText(R.string.group_feedback).withTopMarginRes(R.dimen.pixel_20dp)
        addButton(R.string.info_report_problem, ActionConsumer.REPORT_PROBLEM)
        addButton(R.string.info_help_center, EventConsumer.OPEN_HELP_PAGE)

        addHeaderText(R.string.group_app_info).withTopMarginRes(R.dimen.pixel_20dp)
        addButton(R.string.info_terms_of_service, ScreenActionConsumer.TERMS_OF_USE_HANDLER)
        addButton(R.string.info_privacy_policy, ConsumerSwitch.PRIVACY_POLICY)
        if (Network.current().hasExternalTerms()) {
            // The label comes from a template filled with externalTermsName. It is resolved to
            // text with get(this) before being passed, so this addButton call takes text rather
            // than a resource id.
            val externalPrivacyPolicyString = MNString.fromStringRes(
                    R.string.external_privacy_policy_template,
                    Network.current().externalTermsName)
            addButton(externalPrivacyPolicyString.get(this), ClickConsumer.openTermsUrl)
        }
        addLabeledText(R.string.info_version, AppUtil.fullVersionInfo)

        Analytics.sendGAScreen("Settings Feedback and Info")
    }
}
