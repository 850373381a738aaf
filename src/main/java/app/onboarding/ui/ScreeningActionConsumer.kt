/*
 * Two-argument callback that dispatches on caseId to unrelated screen handlers and casts target to
 * the type each case expects. Case 0 passes p2 as a progress value to the screening questions
 * model. Case 1 loads the current user's background image for a profile edit fragment. Case 2 maps
 * a notification preference key to the email digest setting and commits it. Any other caseId
 * forwards p2 to target, treated as a string consumer.
 */
package app.onboarding.ui

import app.actions.SwitchAction
import app.ui.actions.DeferredConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.screens.user.questions.ScreeningQuestionsFragmentModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import java.io.Serializable
import timber.log.Timber

class ScreeningActionConsumer(
    val target: Any,
    val caseId: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(p1: Any?, p2: Any?) {
        when (caseId) {
            0 -> {
                val model = target as ScreeningQuestionsFragmentModel
                model.updateProgressTitle(p2 as Int)
            }

            1-> {
                val fragment = target as ProfileEditFragment
                // p1 carries the success action, which DeferredConsumer receives together with the
                // fragment and the current user.
                val onSuccess = p1 as MNAction

                val user = User.current()
                RemoteAsset.asyncLoadBitmap(
                    fragment,
                    user.backgroundImageUrl,
                    DeferredConsumer(fragment, user, onSuccess, 1),
                    SwitchAction(fragment, user, 2),
                )
            }

            2->{
                val fragment = target as SettingsNotificationsFragment
                val key = p2 as String?
                when(key){
                    "email_freq:digest" -> {
                        Timber.d("Email Frequency: Daily Digest Selected")
                        User.current().setNotificationDeliverySetting("email_digest", true)
                    }
                    "email_freq:activity" -> {
                        Timber.d("Email Frequency: As Activity Happens Selected")
                        User.current().setNotificationDeliverySetting("email_digest", false)
                    }
                }
                // Keys other than the two email frequency values leave the digest setting
                // unchanged, but this commit still runs for them.
                fragment.commitDeliverySetting(false)
            }

            else -> {
                MNCallback.safeInvoke(target as MNConsumer<String?>, p2 as String?)
            }
        }
    }
}
