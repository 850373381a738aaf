/*
 * Dispatches a two-argument callback by kind. Kind 0 handles a tap on a multiple-choice poll, and
 * kind 1 saves a new email address from the account settings screen. Any other kind applies the
 * email-updates switch in the notification settings screen.
 */
package app.feed.polls

import app.actions4.ConsumerAdapter
import app.callbacks6.AccountTerminateAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComposite
import com.syrino.android.features.settings.components.SettingsSwitchCardModel
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber

class PollChoiceActionConsumer (
    val target: Any,
    val kind: Int
): MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(t: Any?, u: Any?) = when (kind) {
        0 -> (target as PollMultipleChoiceComposite).let {
            val choice = u as ChoiceData
            val choiceModifiableModel = it.model.cardModel
            // Once the current user has answered, a tap opens the public answerers list at the
            // tapped choice, or does nothing when answers are private. Before the user answers,
            // the tap submits a vote unless the model is busy.
            if (User.current().hasAnsweredPoll(choiceModifiableModel.postId)) {
                if (choiceModifiableModel.areAnswersPublic) {
                    // indexOf compares by equality against rawDataList, so a choice not found
                    // there passes -1.
                    PublicAnswerersFragment
                        .create(choiceModifiableModel, choiceModifiableModel.choices.rawDataList.indexOf(choice))
                        .show()
                }
            } else if (!it.model.isBusy) {
                val data = ChoiceBodyData()
                data.id = choice.id
                data.value = choice.value
                it.onVoteSubmitted(data)
            }
        }
        1 -> (target as SettingsAccountFragment).let { fragment ->
            (t as String).let {
                // An invalid address is rejected on the device. An error toast shows, u receives
                // false and nothing is committed.
                if (StringUtil.isValidEmailAddress(it)) {
                    val me = User.current()
                    me.setEmail(it)
                    val onError = AccountTerminateAction(u as MNConsumer<Boolean>, 1)
                    // setEmail changes the local user first. Both callbacks passed to
                    // commitChanges then wrap the same consumer u.
                    val onSuccess = ConsumerAdapter(me, u as MNConsumer<Boolean>, 7)
                    me.commitChanges(fragment, onError, onSuccess)
                } else {
                    ToastUtil.showError(R.string.error_email_invalid)
                    MNCallback.safeInvoke(u as MNConsumer<Boolean>, false)
                }
            }
        }
        else -> (target as SettingsNotificationsFragment).let {
            fragment -> (t as SettingsSwitchCardModel).let {
                switchModel -> (u as Boolean).let {
                    boolVal -> Timber.d("Toggling Email Updates: $boolVal")
                    // Turning email off hides the frequency box, and turning it on shows it. The
                    // safe calls skip this when the box or its model is null.
                    fragment.emailFrequencyBox?.model?.toggleGone(!boolVal)
                    val user = User.current()
                    user.setNotificationDeliverySetting("email", boolVal)
                    fragment.updateAlertBoxVisibility()
                    fragment.commitDeliverySetting(sendUpdateToServer = true)
                }
            }
        }
    }
}
