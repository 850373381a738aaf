/*
 * Implements MNBiConsumer with a form switch. Form 0 refreshes the main feed through a
 * SubscriptionHandler and passes the first argument as the follow-up action. Every other form
 * updates the sign-in model's button state.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.onboarding.screens.authentication.signin.SignInFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

// Shared bi-consumer wrapper; form selects which callback body runs.
class BiConsumerAdapter(
    val model: Any?,
    val form: Int
) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(action: Any?, consumer: Any?) {
        when (form) {
            0 -> {
                val handler = model as SubscriptionHandler
                // Here the first argument must be a non-null MNAction, or the cast throws.
                val onNext = action as MNAction
                Feed.refreshMainFeed(handler, onNext)
            }

            else -> {
                val signInModel = model as SignInFragmentModel
                signInModel.updateSignInButtonState()
            }
        }
    }
}
