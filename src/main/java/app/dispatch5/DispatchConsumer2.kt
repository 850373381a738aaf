/*
 * A single serializable consumer sends each accepted value to one of nineteen numbered branches,
 * picked by caseIndex, or to a fallback for any other index. Each branch casts target, and often
 * arg, to the type it expects, so the index and the argument's runtime type must match or
 * acceptThrows throws a ClassCastException. Some branches ignore arg entirely, while others read
 * an error, a number, a string, a device, customer data or another consumer from it. Several
 * branches hand work on to further handlers built with their own indexes, such as
 * SuccessActionWrapper, the purchase and payment continuations and the SSO handlers. No state is
 * kept beyond the two constructor values.
 */
package app.dispatch5

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.camera.components.CameraModel
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.PaymentFragment
import com.syrino.android.features.onboarding.screens.SSOAuthFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.PaymentSelectorModel
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.mb.R

import app.actions2.UiAction
import app.dispatch3.SuccessActionWrapper
import app.callbacks6.ErrorConsumer
import app.payments.actions.ActionRunnable as PaymentContinuation
import app.questions.ActionDispatcher as PurchaseContinuation
import app.sso.SsoFailureHandler
import app.billing.ActionDispatch as SsoSuccessHandler

import java.io.Serializable

import timber.log.Timber

/**
 * Consumer that runs one of several handlers, chosen by [caseIndex], against [target].
 */
class DispatchConsumer2(
  val target: Any?,
  val caseIndex: Int
) : MNConsumer<Any?>, Serializable {
  /**
   * Returns nothing, so every branch works only through side effects on target or on shared
   * singletons such as Onboarding, User, LoadingDialog and FragmentNavigator.
   */
  override fun acceptThrows(arg: Any?) {
    when (caseIndex) {
      0 -> {
        val fragment = target as CameraFragment
        Timber.d("Right Button Clicked")
        AppUtil.hideKeyboard()
        // If the onboarding_network_creation argument is absent, it defaults to false and the
        // current-user path runs. In both paths the camera model must already hold a bitmap,
        // because a null bitmap throws at the !! below.
        if (fragment.getArgumentSafe("onboarding_network_creation", false) as Boolean) {
          Timber.d("Setting Avatar to User Credentials...")
          // During onboarding the bitmap goes onto the shared Onboarding credentials rather than
          // onto User.current(), and the screen then backs out at once.
          val userCredentials = Onboarding.userCredentials
          val bitmap = (fragment.cameraComponent.model as CameraModel).bitmap!!
          userCredentials.avatarBitmap = bitmap
          FragmentNavigator.handleBackPressed()
        } else {
          Timber.d("Setting new User Avatar...")
          val user = User.current()
          val bitmap = (fragment.cameraComponent.model as CameraModel).bitmap!!
          user.setNewAvatar(bitmap)
          // With auto_save the change is committed and the screen leaves once it is saved.
          // Otherwise the avatar is only set locally before leaving.
          if (fragment.getArgumentSafe("auto_save", false) as Boolean) {
            Timber.d("...and saving it.")
            // The loading dialog is opened before commitChanges starts; this branch does not close
            // it again.
            LoadingDialog.showDark()
            User.current().commitChanges(fragment, SuccessActionWrapper(UiAction.HANDLE_BACK, 1), ErrorConsumer.showErrorDialog)
          } else {
            FragmentNavigator.handleBackPressed()
          }
        }
      }
      1 -> (target as DiscoveryFragment).loadDiscoveryContents()
      // arg must be an Int, and it is passed unchanged to the model's progress handler.
      2 -> (target as ComposerComponentModel).progressHandler.accept(arg as Int)
      3 -> {
        val component = target as ComposerBarComponent
        component.updateDraftContent()
        // While settingText is true, only the draft content is refreshed, and the commit state and
        // hint are left as they were.
        if (!component.settingText) {
          component.updateCommitState()
          component.updateHint()
        }
      }
      4 -> {
        val component = target as CommentComponent
        ViewImageDialog.createUsingUrl((component.model as CommentModel).comment.fullSizeImageUrl).show()
      }
      5 -> {
        val composite = target as ArticleComposite
        // Only the exact status "processing" blocks the click. Any other value, null included,
        // reaches onCardClicked.
        if ((composite.postCard as ArticleCard).postStatus != "processing") {
          composite.onCardClicked()
        }
      }
      6 -> {
        val adapter = target as HashtagAdapter
        val error = arg as CommandError
        Timber.d("Failed to query for hashtags: " + error.message)
        adapter.onFetchFail(error)
      }
      7 -> {
        val fragment = target as LevelDetailFragment
        // getReferralLink hands the link itself.
        val link = arg as String
        val model = fragment.clipboardFieldComponent.model
        model.textToCopy = link
        // textToCopy is set before markDirty, so the model is flagged only once it already holds
        // the new link.
        model.markDirty()
      }
      8 -> {
        val fragment = target as LiveBroadcastFragment
        // The error goes to the fragment's join consumer first, and only then is the loading
        // dialog closed.
        fragment.joinErrorConsumer.accept(arg as CommandError)
        LoadingDialog.close()
      }
      // arg must be a MediaDevice, and it becomes the broadcast's selected camera.
      9 -> (target as ReadyToGoFragment).liveBroadcast.selectedCamera = arg as MediaDevice
      10 -> {
        val fragment = target as PaymentFragment
        AppUtil.hideKeyboard()
        AppUtil.clearCurrentFocus()
        // For paid plans the card form is locked while the purchase runs. The only place it is
        // unlocked again is the failed-validation path below.
        if (fragment.viewModel.plan.isPaid()) {
          fragment.paymentSelector.setCardFormReadOnly(true)
        }
        Timber.d("Beginning Purchase Process...")
        fragment.priceBreakdownDriver!!.toggleBusy(true)
        // A new card is built only when the plan is not free and no saved card is selected. For
        // example, a paid plan with a saved card, or any free plan, skips to the purchase call at
        // the end with a null card.
        if (!fragment.viewModel.plan.isFree() &&
          !(fragment.paymentSelector.model as PaymentSelectorModel).savedCardSelected()
        ) {
          val card = PaymentController.buildAndValidateCard(fragment.paymentSelector, fragment)
          // A null card means validation failed, so the busy state and the form lock are undone.
          // Each return keeps the no-card purchase at the end from also running.
          if (card.isNotNull()) {
            // The new-card path continues through PurchaseContinuation with index 7. The
            // saved-card or free path uses PaymentContinuation with index 12.
            fragment.viewModel.executePurchaseAndContinue(fragment, card, PurchaseContinuation(fragment, 7))
            return
          }
          fragment.priceBreakdownDriver!!.toggleBusy(false)
          fragment.paymentSelector.setCardFormReadOnly(false)
          return
        }
        Timber.d("Payment method already saved or not required. Executing purchase...")
        fragment.viewModel.executePurchaseAndContinue(fragment, null, PaymentContinuation(fragment, 12))
      }
      11 -> {
        val model = target as SSOAuthFragmentModel
        Timber.d("Sign Up Button Clicked")
        // With the internal browser, authorizeSso receives success and failure handlers that both
        // use index 9. The external path only opens the same registration URL and passes no
        // handlers.
        if (Network.intermediate().ssoUseInternalBrowser) {
          Timber.d("Launching Internal Sign Up UI for SSO...")
          AppSession.authorizeSso(
            Onboarding.userCredentials,
            MNString.fromStringRes(R.string.sign_up),
            Network.intermediate().ssoRegistrationUrl,
            SsoSuccessHandler(model, 9),
            SsoFailureHandler(model, 9)
          )
        } else {
          Timber.d("Launching External Sign Up UI for SSO...")
          AppUtil.launchBrowser(Network.intermediate().ssoRegistrationUrl)
        }
      }
      12 -> (target as ButtonModel).markIdle()
      13 -> {
        // target is a no-argument function. The card id is stored only when hasCard is true, but
        // the function is invoked in either case.
        val handleResponse = target as Function0<*>
        val data = arg as CustomerData
        if (data.hasCard) {
          Onboarding.userCredentials.temporaryCardId = data.card.id
        }
        handleResponse.invoke()
      }
      14 -> {
        val composite = target as PriceBreakdownComposite
        // When clickHandler is null, the click does nothing. Otherwise the handler receives the
        // composite itself.
        composite.clickHandler?.accept(composite)
      }
      15 -> {
        val component = target as LegacyButtonComponent
        // The error is shown before the button's model is set back to idle.
        DialogUtil.showError(arg as CommandError)
        (component.model as LegacyButtonModel).markIdle()
      }
      16 -> {
        val conversation = target as Conversation
        // Any open toast popup is dismissed before the chat navigation command is sent.
        ToastUtil.popupWindow?.dismiss()
        sendNavigationCommand(NavigateToChat(conversation))
      }
      17 -> {
        // Here arg is itself a consumer, and it is called with the model's boundComponent. The
        // cast is unchecked because the generic type is erased at runtime.
        val model = target as BaseComponentModel<*>
        @Suppress("UNCHECKED_CAST")
        (arg as MNConsumer<Any?>).accept(model.boundComponent)
      }
      // target must be an OwnableSpace, and its settings screen is shown.
      18 -> WebUiNavigator.inSpace(target as OwnableSpace).settings().show()
      else -> {
        // Every index outside 0 to 18, negatives included, lands here. Loading is turned off
        // before the failure handler receives the CommandError.
        val fragment = target as LegacyBaseTabbedChildListFragment<*>
        fragment.setLoading(false)
        fragment.onLoadFailed(arg as CommandError)
      }
    }
  }
}
