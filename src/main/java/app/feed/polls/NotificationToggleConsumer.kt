/*
 * Dispatches a two-argument callback to one of four actions on the target, chosen by kind. Kind 0
 * submits a vote on a PollPercentageComposite, and kind 1 enables a sign-up button. Kind 2 fetches
 * the current user's supplemental data for a ProfileEditFragment. Any other kind applies the
 * push-notification switch in the notification settings screen.
 */
package app.feed.polls

import android.content.Intent
import app.actions4.ConsumerAdapter
import app.profile.RemoveNetworkAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.models.User
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.components.polls.PollPercentageComposite
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.components.SettingsSwitchCardModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class NotificationToggleConsumer(
    val target: Any,
    val kind: Int
): MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(t: Any?, u: Any?) { when (kind) {
        0 -> (target as PollPercentageComposite).onVoteSubmitted(u as ChoiceBodyData)
        1 -> (target as SignUpFragmentModel).createAccountButtonModel.markEnabled(true)
        2 -> (target as ProfileEditFragment).let {
            User.current().let {
                // For this kind, t must be an MNAction and u an MNConsumer<Boolean>. Each is
                // wrapped into one of the fetch's two callbacks.
                it.toPerson().fetchAllSupplementalData(
                    target,
                    RemoveNetworkAction(target, it, t as MNAction, 1),
                    ConsumerAdapter(target, u as MNConsumer<Boolean>, 6)
                )
            }
        }
        else -> (target as SettingsNotificationsFragment).let {
            fragment -> (t as SettingsSwitchCardModel).let {
                switchModel -> (u as Boolean).let {
                    boolVal ->
                    if (boolVal && !AppUtil.areNotificationsEnabled()) {
                        switchModel.setToggled(false).markDirty()
                        DialogUtil.showPushNotificationsDisabledDialog()
                    } else {
                        Timber.d("Toggling Mobile Push Updates: $boolVal")
                        User.current().setNotificationDeliverySetting("push", boolVal)
                        // The registration service starts only when push is turned on. Turning it
                        // off only stores and commits the setting.
                        if (boolVal) {
                            fragment.requireContext().let {
                                it.startService(Intent(it, RegistrationIntentService::class.java))
                            }
                        }
                        fragment.updateAlertBoxVisibility()
                        fragment.commitDeliverySetting(sendUpdateToServer = true)
                    }
                }
            }
        }
    } }
}
