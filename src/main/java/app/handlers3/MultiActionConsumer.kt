/*
 * Bundles fifteen callbacks into one MNConsumer class selected by an integer kind: event-log and
 * data-fetch failures, settings rows, onboarding links and billing buttons. accept passes every
 * value straight to ConsumerBridge.dispatch. acceptThrows casts the value to the type its kind
 * expects, then logs, opens a screen, steps the onboarding navigator, launches a browser or starts
 * a payment flow. Instances for kinds 0 to 14 are shared through the companion object, and the
 * kind is the only state they carry.
 */
package app.handlers3

import app.billing.DeferredAction
import app.callbacks.MiscAction
import app.callbacks.NavigationAction
import app.dispatch4.ConsumerBridge
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Shared MNConsumer whose behaviour is selected by [kind].
 */
class MultiActionConsumer(@JvmField val kind: Int) : MNConsumer<Any?>, Serializable {

    /**
     * The cast on each branch runs before any side effect, so null or a value of the wrong type
     * throws and stops the branch; kinds 1, 2, 3, 5, 6 and 12 do nothing beyond that cast.
     */
    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                val error = data as CommandError
                Timber.e("Send Event Log Failed: %s", error.message)
            }
            1 -> {
                val error = data as CommandError
            }
            2 -> {
                val error = data as CommandError
            }
            3 -> {
                val position = data as Int
            }
            4 -> {
                val widget = data as NavigationButtonModel
                SavedPostsFragment.create().show()
            }
            5 -> {
                val rating = data as Double
                //No-op
            }
            6 -> {
                val error = data as CommandError
            }
            7 -> {
                val labelModel = data as IconGutterModel
                // Reads the id of the current space's value at the moment of the call, so the
                // invite screen is created for whichever space is current then.
                InviteFragment.createForSpace(Spaces.currentSpace.value.id).show()
            }
            8 -> {
                val widget = data as ButtonModel
                // Pops the current onboarding strategy off the navigator, while kind 9 begins the
                // NETWORK_SIGN_IN strategy instead.
                Onboarding.navigator.popCurrentStrategy()
            }
            9 -> {
                val widget = data as TextModel
                Onboarding.navigator.beginStrategy(OnboardingStrategy.NETWORK_SIGN_IN)
            }
            10 -> {
                val widget = data as TextModel
                // The terms-of-use link is fetched from AppConfig on each call and is not stored
                // in this consumer.
                AppUtil.launchBrowser(AppConfig.getTermsOfUseLink())
            }
            11 -> {
                val error = data as CommandError
                // The failure is logged before the error dialog opens with
                // MiscAction.openOwnProfile (back out of the profile) attached.
                Timber.e("Failed to fetch supplemental user data: " + error.message)
                DialogUtil.showError(error, MiscAction.openOwnProfile)
            }
            12 -> {
                val widget = data as LegacyButtonModel
            }
            13 -> {
                val widget = data as NavigationButtonModel
                Timber.d("Billing Information Clicked")
                // Marks the button busy before billing is launched, then wraps that same widget,
                // together with the value 11, in the DeferredAction handed to the billing launch.
                widget.markBusy()
                PaymentController.launchBillingInfo(DeferredAction(widget, 11))
            }
            else -> {
                // Kind 14 (purchasesClicked) and any unlisted kind reach this branch, which
                // launches purchases with NavigationAction.noop as its action.
                val widget = data as LegacyButtonModel
                PaymentController.launchPurchases(NavigationAction.noop)
            }
        }
    }

    /**
     * Every kind makes the same dispatch call, so only acceptThrows varies by kind.
     */
    override fun accept(data: Any?) {
        when (kind) {
            0 -> ConsumerBridge.dispatch(this, data)
            1 -> ConsumerBridge.dispatch(this, data)
            2 -> ConsumerBridge.dispatch(this, data)
            3 -> ConsumerBridge.dispatch(this, data)
            4 -> ConsumerBridge.dispatch(this, data)
            5 -> ConsumerBridge.dispatch(this, data)
            6 -> ConsumerBridge.dispatch(this, data)
            7 -> ConsumerBridge.dispatch(this, data)
            8 -> ConsumerBridge.dispatch(this, data)
            9 -> ConsumerBridge.dispatch(this, data)
            10 -> ConsumerBridge.dispatch(this, data)
            11 -> ConsumerBridge.dispatch(this, data)
            12 -> ConsumerBridge.dispatch(this, data)
            13 -> ConsumerBridge.dispatch(this, data)
            else -> ConsumerBridge.dispatch(this, data)
        }
    }

    companion object {
        @JvmField val eventLogFailed = MultiActionConsumer(0)
        @JvmField val networkErrorChecked = MultiActionConsumer(1)
        @JvmField val commandErrorChecked = MultiActionConsumer(2)
        @JvmField val promptCardTapped = MultiActionConsumer(3)
        @JvmField val savedPostsOpened = MultiActionConsumer(4)
        @JvmField val ratingReceived = MultiActionConsumer(5)
        @JvmField val errorChecked = MultiActionConsumer(6)
        @JvmField val inviteOpened = MultiActionConsumer(7)
        @JvmField val popStrategy = MultiActionConsumer(8)
        @JvmField val beginNetworkSignIn = MultiActionConsumer(9)
        @JvmField val openTermsOfUse = MultiActionConsumer(10)
        @JvmField val supplementalDataFailed = MultiActionConsumer(11)
        @JvmField val settingsLoaded = MultiActionConsumer(12)
        @JvmField val BILLING_INFO_CLICKED = MultiActionConsumer(13)
        @JvmField val purchasesClicked = MultiActionConsumer(14)
    }
}
