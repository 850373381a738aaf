/*
 * Builds the notification settings in up to three sections: delivery methods, one switch per
 * notification type, and space settings when joinedMideTecCount is above zero. Email and push
 * delivery state is read live from User.current() through two properties. The fragment keeps
 * references to three boxes so updateAlertBoxVisibility can show or hide them after setup.
 * commitDeliverySetting saves the user's changes against the main activity. Space settings are
 * requested from NetworkPresenter with consumers that hold this fragment.
 */
package com.syrino.android.features.settings.fragments

import app.callbacks3.ResultConsumer
import app.feed.polls.NotificationToggleConsumer
import app.feed.polls.PollChoiceActionConsumer
import app.handlers3.DefaultErrorConsumer
import app.handlers3.MainEventConsumer
import app.onboarding.ui.ScreeningActionConsumer
import app.callbacks6.ViewActionConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.RadioGroupItem
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.ContainerComponent
import settings.CommitChangeHandler
import settings.SettingsAcceptor
import timber.log.Timber

class SettingsNotificationsFragment(): BaseSettingsFragment<SettingsNotificationsFragment>() {
    companion object {
        @JvmStatic
        fun create(): SettingsNotificationsFragment = SettingsNotificationsFragment()
    }

    /**
     * Not private, so code outside the class can reach it. It stays null until onSetupComponents
     * assigns the radio box.
     */
    var emailFrequencyBox: ContainerComponent? = null
    private var emailOffBox: ContainerComponent? = null
    private var allAlertsOffBox: ContainerComponent? = null

    /**
     * Both delivery properties are re-read from the current user on every access, so they reflect
     * changes made after setup.
     */
    private val isEmailDeliveryEnabled: Boolean
        get() = User.current().getNotificationDeliverySetting("email")

    private val isPushDeliveryEnabled: Boolean
        get() = User.current().getNotificationDeliverySetting("push")

    /**
     * sendUpdateToServer is passed only to CommitChangeHandler. The commit itself always runs with
     * the main activity and ResultConsumer.SAVE_NOTIFICATION_ERROR.
     */
    fun commitDeliverySetting(sendUpdateToServer: Boolean) {
        val user = User.current()
        user.commitChanges(
            MBApplication.getMainActivity(),
            CommitChangeHandler(sendUpdateToServer),
            ResultConsumer.SAVE_NOTIFICATION_ERROR)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle(R.string.notifications)
        addSmallSpacer()
        if (User.current().isBlacklisted) {
            addWarningBoxWithButton(
                R.string.blacklisted_description,
                R.string.contact_support)
                .setOnClickListener(MainEventConsumer.supportContact)
                .withTopMarginRes(R.dimen.pixel_20dp)
                .withBottomMarginRes(R.dimen.pixel_32dp)
        }
        Timber.d("Adding Notification Methods Section...")
        addSection(
            R.string.group_notification_methods,
            R.string.group_notification_methods_description,
            false)
        addSwitchBox(
            R.drawable.notification_email_24,
            R.string.email_updates,
            R.string.email_updates_description,
            isEmailDeliveryEnabled,
            PollChoiceActionConsumer(this, 2))
        // The selected key comes from the "email_digest" setting: true selects "email_freq:digest"
        // and false selects "email_freq:activity". These strings must match the item keys below
        // for either item to appear selected.
        val radioBox = addRadioBox(
            R.string.email_frequency,
            if (User.current().getNotificationDeliverySetting("email_digest"))
                "email_freq:digest"
            else "email_freq:activity",
            listOf(
                RadioGroupItem(
                    "email_freq:activity",
                    R.string.email_on_activity,
                    R.string.email_on_activity_description),
                RadioGroupItem(
                    "email_freq:digest",
                    R.string.email_daily_digest,
                    R.string.email_daily_digest_description)),
            ScreeningActionConsumer(this, 2))
        radioBox.withBottomMarginRes(R.dimen.pixel_24dp)
        // The frequency choice is hidden while email delivery is off.
        radioBox.model.toggleGone(!isEmailDeliveryEnabled)
        emailFrequencyBox = radioBox
        emailOffBox = addOffWhiteBox(false, R.string.email_alerts_off)
            .withBottomMarginRes(R.dimen.pixel_8dp)
        addSwitchBox(
            R.drawable.notification_push_24,
            R.string.mobile_push,
            R.string.mobile_push_description,
            isPushDeliveryEnabled,
            NotificationToggleConsumer(this, 3)
        ).withBottomMarginRes(R.dimen.pixel_24dp)
        // This box must be assigned before updateAlertBoxVisibility runs just below. Otherwise the
        // null-safe call would skip it and leave its initial visibility in place.
        allAlertsOffBox = addDangerBox(false, R.string.all_alerts_off)

        updateAlertBoxVisibility()
        addSpacedDivider()

        Timber.d("Adding Notification Types Section...")
        addSection(
            R.string.group_notification_types,
            R.string.group_notification_types_description)
        // Adds one labeled switch per entry in notificationSettings, each with its own
        // SettingsAcceptor holding that setting. An empty list adds no switches.
        for (setting in User.current().notificationSettings) {
            addLabeledSwitch(
                setting.label,
                setting.description,
                setting.flag,
                SettingsAcceptor(setting, this, 1))
        }

        // The section title and description are filled with the network's singular and plural silo
        // names for "FlexSpace".
        if (User.current().joinedMideTecCount > 0) {
            addSpacedDivider()
            Timber.d("Adding Space Notification Section...")
            addSection(
                ContextResolver.getStringFormatted(
                    this,
                    R.string.group_notification_space_template,
                    Network.current().getSiloName("FlexSpace")),
                ContextResolver.getStringFormatted(
                    this,
                    R.string.group_notification_space_description_template,
                    Network.current().getSiloPluralName("FlexSpace"),
                    Network.current().getSiloName("FlexSpace")))
            // Results go to a ViewActionConsumer holding this fragment, and failures go to the
            // default error consumer.
            NetworkPresenter.getSpacesNotificationSettings(
                this,
                1,
                5,
                ViewActionConsumer(this, 15),
                DefaultErrorConsumer.defaultError)
        }
        Analytics.sendGAScreen("Settings Notifications")
    }

    /**
     * At most one of the two boxes is visible at a time. With email on, both are hidden. With
     * email off and push on, only the email-off box shows. With both off, only the all-alerts-off
     * box shows.
     */
    internal fun updateAlertBoxVisibility() {
        allAlertsOffBox?.model?.toggleGone(isEmailDeliveryEnabled || isPushDeliveryEnabled)
        emailOffBox?.model?.toggleGone(isEmailDeliveryEnabled || !isPushDeliveryEnabled)
    }
}
