/*
 * Holds a target and a kind number, where the kind picks one small UI step to perform on that
 * target: showing a dialog, clearing a busy or pending flag, refreshing a view, opening a link or
 * map, or saving profile edits. run does not do the work itself but hands this object to
 * ActionDispatcher, while runThrows holds the step for each kind. The kind decides which type
 * target is cast to, so the two constructor values must be paired to match.
 */
package app.payments.actions

import androidx.fragment.app.DialogFragment

import app.actions.ActionConsumer
import app.callbacks6.SwitchingAction2
import app.actions2.UiAction
import app.dispatch3.SuccessActionWrapper
import app.dispatch4.ActionDispatcher

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallComponent
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.PaymentFragment
import com.syrino.android.features.onboarding.screens.authentication.social.linkedin.LinkedInAuthFragmentModel
import com.syrino.android.features.onboarding.screens.user.membershipstatus.MembershipStatusFragmentModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

import timber.log.Timber

// One of several small actions on target, chosen by kind.
class ActionRunnable(val target: Any?, val kind: Int) : MNAction, Serializable {
    /**
     * Passes this action to ActionDispatcher instead of calling runThrows directly.
     */
    override fun run() {
        ActionDispatcher.dispatch(this)
    }

    /**
     * Each branch casts target to the single type its kind expects, so a mismatched target throws
     * ClassCastException; for example, kind 5 with a NavigationDrawerViewModel calls refresh().
     */
    override fun runThrows() {
        when (kind) {
            // Kind 0 needs a DialogFragment as target.
            0 -> FragmentNavigator.showDialog(this.target as DialogFragment)
            1 -> (this.target as DeepLinkContext).signalSuccess()
            2 -> {
                // The loading dialog is closed before the wrapped action runs, so it is already
                // gone even if that action throws.
                LoadingDialog.close()
                (this.target as MNAction).run()
            }
            3 -> (this.target as PromoCardComponent).binding.leftButton.showSpinner(false)
            4 -> (this.target as TableOfContentsDriver).hasPendingUpdate = false
            5 -> (this.target as NavigationDrawerViewModel).refresh()
            6 -> (this.target as LinkModel).markIdle()
            // The callback given to fetchMorePosts is a new SwitchingAction2 built on the same
            // target with kind 6.
            7 -> (this.target as ArticleComposite).fetchMorePosts(SwitchingAction2(this.target, 6))
            8 -> AppUtil.launchMap((this.target as EventInfoComposite).event.fullLocation)
            9 -> (this.target as LiveBroadcastFragment).onDismiss.run()
            // A click handler on the model wins; the URL is handled directly only when no handler
            // is set.
            10 -> if (((this.target as ExternalLinkAttachmentSmallComponent).getModel() as ExternalLinkAttachmentModel).hasClickHandler()) {
                ((this.target as ExternalLinkAttachmentSmallComponent).getModel() as ExternalLinkAttachmentModel).signalClick()
            } else {
                // The model is fetched and cast again in each branch instead of being held in a
                // local value.
                UrlUtil.handleUrl(((this.target as ExternalLinkAttachmentSmallComponent).getModel() as ExternalLinkAttachmentModel).getExternalLinkAttachment().getUrl())
            }
            11 -> (this.target as NotificationFragment).updateView()
            // priceBreakdownDriver is force-unwrapped, so if it is null a NullPointerException is
            // thrown before the card form is made editable again.
            12 -> {
                (this.target as PaymentFragment).priceBreakdownDriver!!.toggleBusy(false)
                (this.target as PaymentFragment).paymentSelector.setCardFormReadOnly(false)
            }
            // The pending flag is cleared before goBack runs.
            13 -> {
                (this.target as LinkedInAuthFragmentModel).authorizationPending = false
                (this.target as LinkedInAuthFragmentModel).strategy.goBack()
            }
            // Starts the membership flow with the PAYMENT_RECOVERY onboarding strategy.
            14 -> (this.target as MembershipStatusFragmentModel).beginStrategy(OnboardingStrategy.PAYMENT_RECOVERY)
            else -> {
                // Every kind other than 0 through 14, including negative values, reaches this
                // profile-save branch.
                val fragment = this.target as ProfileEditFragment
                Timber.d("Save Title Button Clicked")
                // The dark loading dialog is shown before the commit starts.
                LoadingDialog.showDark()
                // The commit receives the fragment, a success wrapper around UiAction.HANDLE_BACK,
                // and ActionConsumer.logEditFailure as the failure consumer.
                User.current().commitChanges(fragment, SuccessActionWrapper(UiAction.HANDLE_BACK, 1), ActionConsumer.logEditFailure)
            }
        }
    }
}
