/*
 * Pairs a target with a branch number in one serializable MNConsumer, so many callbacks that
 * receive a value can share one class. accept hands itself and the value to ConsumerBridge, and
 * acceptThrows does the work: branch decides how target and value are cast and what is done with
 * them. Several branches receive a CommandError and report it in dialogs; others receive a
 * progress number, a Bundle, a button model, a search term, a wallet provider or an optional file.
 * Branches 0 to 11 are spelled out, and every other number falls to the SmallDialogFragment
 * branch.
 */
package app.dispatch

import com.syrino.android.features.media.data.LocalFileInfo
import android.os.Bundle

import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.hasSpaceId
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.component.SocialSignInButtonModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.authentication.signin.SignInFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.signup.strategy.PaidNetworkSignUpFragmentModel
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.connection.coinbase.CoinbaseConnector
import com.syrino.android.features.web3.connection.metamask.MetamaskConnector
import com.syrino.android.features.web3.connection.walletconnect.WalletConnectConnector
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.features.webui.WebChrome
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.SmallDialogFragment
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R

import app.billing.ActionDispatch
import app.dispatch4.ConsumerBridge
import app.handshake.HandshakeCallback
import app.payments.actions.ActionRunnable
import callbacks.ResultConsumer

import java.io.Serializable

/**
 * Consumer that runs one of several callbacks, selected by [branch], against [target].
 */
class MultiplexConsumer(val target: Any?, val branch: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Does not act directly; it passes both this consumer and the incoming value to
     * ConsumerBridge.
     */
    override fun accept(value: Any?) {
        ConsumerBridge.accept(this, value)
    }

    /**
     * Both target and value are cast per branch, so a value of the wrong type throws here even
     * when target is right.
     */
    override fun acceptThrows(value: Any?) {
        when (branch) {
            0 -> {
                val r = target as DeepLinkContext
                val space = value as LiveSpace
                // A transmitting space opens the live broadcast dialog, and any other space gets
                // an info dialog saying the stream ended. In both cases the deep link context is
                // signalled as successful afterwards.
                if (space.isTransmitting) {
                    LiveBroadcastDialog.show(space)
                } else {
                    DialogUtil.showInfo(R.string.livestream_ended)
                }
                r.signalSuccess()
            }
            1 -> {
                val r = target as ComposerComponent
                val percentage = value as Int
                // The same percentage is written to two places, the attachment model and the draft
                // post. For example, a value of 40 sets uploadProgress to 40 and records 40 on the
                // draft.
                r.mediaAttachmentComposite.model.apply { uploadProgress = percentage }.markDirty()
                (r.model as ComposerComponentModel).draftPost.setUploadAssetProgressPercentage(percentage)
            }
            2 -> {
                val r = target as CourseContentFragment
                val commandError = value as CommandError
                // The navigation card is set idle before the error dialog shows the CommandError
                // message.
                r.navigationCardModel.markIdle()
                DialogHelper.showErrorDialog(commandError.message)
            }
            3 -> {
                val r = target as LegacyCheerBarComponent.FeedCheerAdapter
                val commandError = value as CommandError
                r.owner.isFetching = false
            }
            4 -> {
                val r = target as BaseSpaceFeedFragment
                val args = value as Bundle
                // The badge is refreshed only when the Bundle carries this fragment's primary
                // space id; a bundle for another space does nothing.
                if (args.hasSpaceId(r.primarySpaceContext.id)) {
                    r.refreshFloatingBadge()
                }
            }
            5 -> {
                val r = target as LiveBroadcastFragment
                val commandError = value as CommandError
                val message = commandError.message
                // An error with a message shows that text and dismisses into ActionDispatch branch
                // 8. With no message, a generic error dialog shows and dismisses into
                // ActionRunnable branch 9. Both handlers target this fragment.
                if (message != null) {
                    DialogUtil.showInfo(MNString.fromString(message), onDismiss = ActionDispatch(r, 8))
                } else {
                    DialogUtil.showError(onDismiss = ActionRunnable(r, 9))
                }
            }
            6 -> {
                val r = target as SpaceMembersFragment
                val fabModel = value as FloatingActionButtonModel
                // The invite screen is built from the owning space id; the FAB model passed in is
                // not read.
                InviteFragment.createForSpace(r.owningSpace.id).show()
            }
            7 -> {
                val r = target as SignInFragmentModel
                val buttonModel = value as SocialSignInButtonModel
                // Starts Google sign-in with no screen in between, followed by the completion
                // strategy.
                r.beginBypassStrategy(
                    OnboardingStrategy.GOOGLE_AUTH,
                    OnboardingScreen.NONE,
                    OnboardingStrategy.COMPLETION
                )
            }
            8 -> {
                val r = target as PaidNetworkSignUpFragmentModel
                val buttonModel = value as SocialSignInButtonModel
                // LinkedIn sign-up puts the screen from resolvePaymentScreen in front of the paid
                // sign-up strategy.
                r.beginBypassStrategy(
                    OnboardingStrategy.LINKEDIN_AUTH,
                    r.resolvePaymentScreen(),
                    OnboardingStrategy.PAID_SIGN_UP
                )
            }
            9 -> {
                val r = target as SearchFragmentModel
                val term = value as String
                // The analytics event is sent before the term is applied to the search bar model
                // and the model is marked dirty.
                Analytics.sendEvent(
                    "hashtag_search_suggestion_click", "click", "search_suggestions_dropdown",
                    "search"
                )
                r.searchBarModel.setSearchTerm(term)
                r.searchBarModel.markDirty()
            }
            10 -> {
                val r = target as WalletsListComposite
                val walletProvider = value as WalletProvider
                // The when is used as a value and has no else, so it must cover every
                // WalletProvider entry, and a new provider needs a connector here. Only the
                // Coinbase connector is built without the view context.
                val connector: BaseWalletConnector = when (walletProvider) {
                    WalletProvider.METAMASK -> MetamaskConnector(r.viewContext)
                    WalletProvider.COINBASE -> CoinbaseConnector()
                    WalletProvider.WALLET_CONNECT -> WalletConnectConnector(r.viewContext)
                }
                // A provider without a package needs no installed app
                val packageName = walletProvider.`package`
                // For example, a provider with a non-empty package that is not installed skips the
                // handshake and opens its Play Store page instead.
                if (packageName.isEmpty() || OsUtil.isAppInstalled(packageName)) {
                    connector.performHandshake(
                        r.viewContext, HandshakeCallback(walletProvider, r),
                        ResultConsumer.LOG_AND_TOAST
                    )
                } else {
                    AppUtil.launchPlayStorePage(walletProvider.`package`)
                }
            }
            11 -> {
                val r = target as WebChrome
                val result = value as MNOptional<*>
                // The generic argument is erased at runtime, so only the MNOptional type itself is
                // checked before the result reaches onFileChosenValidated.
                r.onFileChosenValidated(result as MNOptional<LocalFileInfo>)
            }
            else -> {
                // Catches every branch number outside 0 to 11. The value is cast to a button
                // model, but only the dialog's container host is dismissed.
                val r = target as SmallDialogFragment
                val buttonModel = value as LegacyButtonModel
                r.containerHost.dismissHost()
            }
        }
    }
}
