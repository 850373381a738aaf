/*
 * Packs many small actions into one MNAction, chosen by the integer `kind`. `runThrows` casts
 * `owner` to the type that kind expects, so owner and kind must be paired at construction or a
 * ClassCastException follows. Kinds 0 to 13 each have their own owner type, and any other value
 * treats the owner as a `Person`. Several cases build further dispatch objects
 * (`DeferredConsumer`, `DeferredAction`, `MultiplexAction`) with their own kind codes, so one
 * action can chain into others.
 */
package app.questions

import app.billing.DeferredAction
import app.billing.DeferredConsumer
import app.handlers3.SettingsErrorConsumer
import app.dispatch.MultiplexAction

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.PaymentFragment
import com.syrino.android.features.onboarding.screens.SSOAuthFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.social.linkedin.LinkedInAuthFragmentModel
import com.syrino.android.features.onboarding.screens.user.membershipstatus.MembershipStatusFragmentModel
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog

import java.io.Serializable

import timber.log.Timber

class ActionDispatcher(val owner: Any?, val kind: Int) : MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        when (kind) {
            // `skipListenerOnce` suppresses exactly one text-change handling and then resets, so
            // the next call handles text normally.
            0 -> (owner as SearchBarComponent)
                .run { if (skipListenerOnce) skipListenerOnce = false else handleTextChange() }

            1 -> (owner as DeepLinkContext)
                .run {
                    signalSuccess()
                }

            // Any zero-argument function works as the owner here; its result is discarded.
            2 -> (owner as Function0<*>)
                .run {
                    invoke()
                }

            3 -> (owner as NavigationDrawerViewModel)
                .run {
                    closeDrawerWith(null)
                }

            4 -> (owner as LinkModel)
                .run { markIdle() }

            // Delegates to another MNAction's `run`.
            5 -> (owner as MNAction)
                .run()

            6 -> (owner as EventInfoComposite)
                .run {
                    // Opens the event's external link in a browser.
                    AppUtil.launchBrowser(owner.event.eventPass.externalEventLink)
                }

            7 -> (owner as PaymentFragment)
                .run {
                    // Requires `priceBreakdownDriver` to be set, since `!!` throws otherwise;
                    // clears the busy state and then makes the card form editable again.
                    owner.priceBreakdownDriver!!.toggleBusy(false)
                    owner.paymentSelector.setCardFormReadOnly(false)
                }

            8 -> (owner as SSOAuthFragmentModel)
                .run {
                    Timber.d("SSO Authenticated!")
                    // Passes `false` plus a DeferredConsumer with kind 11 and a DeferredAction
                    // with kind 8 as callbacks; those codes choose the behaviour inside those
                    // classes.
                    owner.performUserAuthorization((false), DeferredConsumer(owner, 11), DeferredAction(owner, 8))
                }

            9 -> (owner as LinkedInAuthFragmentModel)
                .run { performPostSocialAuth() }

            10 -> (owner as MembershipStatusFragmentModel)
                .run {
                    // Passes three constants, QUESTIONS, MEMBERSHIP_STATUS and MEMBERSHIP_STATUS,
                    // in that order.
                    owner.beginBypassStrategy(
                        OnboardingStrategy.QUESTIONS,
                        OnboardingScreen.MEMBERSHIP_STATUS,
                        OnboardingStrategy.MEMBERSHIP_STATUS
                    )
                }

            11 -> (owner as ButtonGutterModel)
                .run {
                    markIdle()
                }

            // The fragment's viewModel must be a BaseOnboardingFragmentModel, or the cast throws.
            12 -> (owner as ExternalWalletConfirmationFragment)
                .run {
                    (owner.viewModel as BaseOnboardingFragmentModel).beginStrategy(OnboardingStrategy.PAYMENT_RECOVERY)
                }

            13 -> (owner as SmallDialog)
                .run {
                    dismiss()
                }

            else -> (owner as Person)
                .run {
                    // Reached for every kind outside 0 to 13; the loading dialog is shown before
                    // the request starts.
                    LoadingDialog.showDark()
                    // Sends the member id with the current fragment, a MultiplexAction with kind
                    // 12 and the shared SettingsErrorConsumer as callbacks.
                    NetworkPresenter.blacklistMember(
                        FragmentNavigator.getCurrentFragment(),
                        owner.id,
                        MultiplexAction(owner, 12),
                        SettingsErrorConsumer.INSTANCE
                    )
                }
        }

    }
}
