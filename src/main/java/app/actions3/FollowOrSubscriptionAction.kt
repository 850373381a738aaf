/*
 * Depending on kind, either refreshes the profile buttons after a follow succeeds or handles a
 * subscription bundle change. The three untyped fields are cast according to kind. Kind 0 expects
 * a Person, a LegacyButtonComponent and a ProfileFragment. Any other kind expects
 * PurchasedBundleData, a SettingsCancelFragment and an MNAction.
 */
package app.actions3

import app.content.callbacks.DeferredActions as BundleChangeCallback
import app.dispatch4.ActionDispatcher as ActionExecutor
import app.callbacks3.MultiHandlerConsumer as MHConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.Person
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber

// Serializable action; kind selects which of the two bodies runs.
class FollowOrSubscriptionAction(
    val first: Any,
    val second: Any,
    val third: Any,
    val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        // Only 0 selects the follow path; every other value, not just 1, takes the bundle branch.
        when (kind) {
            0 -> {
                val person = first as Person
                val button = second as LegacyButtonComponent
                val fragment = third as ProfileFragment
                Timber.d("Successfully followed user ${person.id}")

                (button.model as LegacyButtonModel).markIdle()
                button.model.setTitle(R.string.following)
                button.setStyle(124)
                button.renderAndPopulate()

                // With no chat button or no model, the counter update is skipped.
                val chatButtonModel = fragment.chatButton?.model as LegacyButtonModel?
                if (chatButtonModel != null) {
                    // The current title has to parse as a number; the new title is that count plus one.
                    val count = (fragment.chatButton?.model as LegacyButtonModel?)?.title?.get(fragment)?.let { Integer.parseInt(it) }
                    // A title of "4" becomes "5"; if the title lookup yields null, count is null
                    // and the title becomes "1".
                    chatButtonModel.setTitle(((count ?: 0) + 1).toString())
                }
                (fragment.chatButton?.model as LegacyButtonModel?)?.markDirty()
            }

            else -> {
                val bundle = first as PurchasedBundleData
                val settingsFragment = second as SettingsCancelFragment
                val onProcessingComplete = third as MNAction
                // External bundles that are trialing or past due sign the user out with the
                // subscription-canceled handler. All other bundles go to onBundleBuyOrCancel,
                // wrapped with the fragment and completion action.
                if (bundle.isExternalBundle && bundle.isTrialingSubscriptionOrPastDue) App.signOut(settingsFragment, MHConsumer.showSubscriptionCanceledHandler)
                else PaymentController.onBundleBuyOrCancel(
                    BundleChangeCallback(
                        bundle, settingsFragment, onProcessingComplete, 1
                    )
                )
            }
        }
    }

    // Runs runThrows() through the shared executor.
    override fun run() {
        ActionExecutor.execute(this)
    }
}
