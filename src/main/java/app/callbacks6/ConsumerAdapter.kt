/*
 * Implements MNConsumer with three bodies selected by form, each casting the three stored fields
 * and the received result to the types that body needs. Form 0 continues a sign-in once a token
 * arrives by fetching the user's bubble errors. Form 1 fetches phone contacts when the result is
 * true. The remaining form handles a failed plan resubscription by resetting the button, logging
 * the failure and showing the error.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.onboarding.data.UserCredentials
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.presenters.utils.PhoneContactsHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

// Shared consumer wrapper; form selects which callback body runs.
class ConsumerAdapter(
    val handler: Any?,
    val value: Any?,
    val response: Any?,
    val form: Int
) : MNConsumer<Any?>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(result: Any?) {
        when (form) {
            0 -> {
                val subscriptionHandler = handler as SubscriptionHandler
                val onComplete = value as MNConsumer<Any?>
                val user = response as UserCredentials
                val token = result as UserTokenData
                val id = AppSession.currentUser.id
                val tokenString = token.tokenString
                // The request uses the current session user's id and the new token's string. The
                // two consumers built here wrap the token and the original credentials
                // respectively, and both share onComplete.
                NetworkPresenter.getUserBubbleErrors(
                    subscriptionHandler,
                    id,
                    tokenString,
                    SessionSignInConsumer(token, subscriptionHandler, onComplete),
                    RoutedPairConsumer(onComplete, user, 0)
                )
            }

            1 -> {
                val fragment = handler as InviteFragment
                val onError = value as MNConsumer<Any?>
                val onSuccess = response as MNConsumer<Any?>
                val granted = result as Boolean
                // When the result is false nothing runs, and neither onSuccess nor onError is
                // called.
                if (granted) {
                    PhoneContactsHandler.fetchContactPhoneList(fragment, ResultDispatcher2(onSuccess, 3), onError)
                }
            }

            else -> {
                val buttonModel = handler as LegacyButtonModel
                val fragment = value as SettingsPlanFragment
                val plan = response as PlanData
                val error = result as CommandError
                // The button is returned to idle first. The failure is then logged with the bundle
                // id, plan id and error message before the error dialog appears.
                buttonModel.markIdle()
                Timber.d(
                    "Could not resubscribe to bundle %s with plan %s because: %s",
                    fragment.bundle.id,
                    plan.id,
                    error.message
                )
                DialogUtil.showError(error)
            }
        }
    }
}
