/*
 * Runs one of a fixed set of UI reactions when the callback fires, choosing the branch by the
 * integer kind fixed at construction. Each branch reads the stored target as the type it expects.
 * Some branches also cast the argument given to acceptThrows to an error, a menu result, a button
 * model or an optional file, and others ignore it. Every branch uses an unchecked cast, so a kind
 * paired with the wrong target or argument type throws ClassCastException when the callback runs,
 * not when it is built.
 */
package app.callbacks3

import app.callbacks6.UiActionConsumer
import app.dispatch4.DispatchAction3
import app.navigation.SpaceNavigationCallbacks
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.authentication.signin.SignInFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.signup.strategy.PaidNetworkSignUpFragmentModel
import com.syrino.android.features.payments.components.BillingSelectorModel
import com.syrino.android.features.profile.screens.PromptFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemModel
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import java.io.Serializable
import app.dispatch.MultiplexConsumer

/**
 * target is typed Any so that one class can serve every branch, and kind must match the type that
 * branch casts target to. Any kind outside 0–15, negatives included, falls through to the wallet
 * branch at the end.
 */
class CallbackConsumer(@JvmField val target: Any, @JvmField val kind: Int) : MNConsumer<Any>, Serializable {
  @Throws(Throwable::class)
  override fun acceptThrows(obj: Any) {
    when (kind) {
      0 -> {
        (target as DiscoveryCardAdapter).notifyDataSetChanged()
      }
      1 -> {
        // The argument is ignored, and the bar is marked dirty and then idle, in that order, on
        // every call.
        val model = target as AvatarBarModel
        model.markDirty()
        model.markIdle()
      }
      2 -> {
        val component = target as ComposerToolbarComponent
        // The argument must be an MNOptional. An empty optional or a null value skips the call,
        // and a missing onImagePicked handler is skipped by the safe call.
        val optional = obj as MNOptional<*>
        val value = optional.value as LocalFileInfo?
        if (value != null) {
          val onImagePicked = (component.model as ComposerToolbarComponentModel).onImagePicked
          onImagePicked?.accept(value)
        }
      }
      3 -> {
        val component = target as ItemPreviewCardComponent
        val model = obj as ChecklistItemModel<*>
        // The item is marked checked before navigation is sent. If its dataTag is not a FlexSpace,
        // null included, the id of FlexSpace.EMPTY is used instead of failing the cast.
        component.checkItem()
        val space: Space = (model.dataTag as? FlexSpace) ?: FlexSpace.EMPTY
        sendNavigationCommand(
          NavigateToSpace(
            space.id,
            forceRefresh = true,
            onNavigated = SpaceNavigationCallbacks.checklistSpace,
          ),
        )
      }
      4 -> {
        val fragment = target as BugReporterFragment
        val error = obj as CommandError
        // The error is shown first, and then the submitting flag is cleared and the loading dialog
        // is closed.
        DialogUtil.showError(error)
        fragment.isSubmitting = false
        LoadingDialog.close()
      }
      5 -> {
        val component = target as ActionBarComponent
        val result = obj as MoreMenuResult
        val menuAction = result.menuAction
        // A menuAction of 1 re-renders the action bar, 6 opens a PostFragment built from the bar's
        // postCardModel, and any other value does nothing. For example, a result with menuAction 6
        // takes the outer branch, passes the inner check and shows the post.
        if (menuAction != 1) {
          if (menuAction == 6) {
            PostFragment.fromPostCard((component.model as ActionBarModel).postCardModel).show()
          }
        } else {
          component.renderAndPopulate()
        }
      }
      6 -> {
        (target as BaseSpaceFeedFragment).feedComponent.notifyHeaderUpdated()
      }
      7 -> {
        val composite = target as PermissionsRequestComposite
        // The requested flag is reset before the app settings screen is launched, and the argument
        // is unused.
        composite.permissionsRequested = false
        AppUtil.launchAppSettings()
      }
      8 -> {
        val fragment = target as LiveBroadcastFragment
        // speakerView may be null, and the loading dialog is closed either way.
        fragment.speakerView?.markIdle()
        LoadingDialog.close()
      }
      9 -> {
        (target as GeneralMembersListFragment.RecyclerViewAdapter).onFetchFail(obj as CommandError)
      }
      10 -> {
        (target as BaseOnboardingFragmentModel).onHeaderClicked()
      }
      11 -> {
        (target as SignInFragmentModel).attemptSignIn()
      }
      12 -> {
        val model = target as PaidNetworkSignUpFragmentModel
        model.beginBypassStrategy(
          OnboardingStrategy.GOOGLE_AUTH,
          model.resolvePaymentScreen(),
          OnboardingStrategy.PAID_SIGN_UP,
        )
      }
      13 -> {
        (target as BillingSelectorModel).signalNextButtonClick()
      }
      14 -> {
        Timber.d("Launching Segment Editor...")
        // Neither target nor argument is read here. Each call builds a new SearchSegmentFragment,
        // switches saving on the server off and then shows it.
        val fragment: PromptFragment = SearchSegmentFragment()
        fragment.setSaveOnServer(false)
        FragmentNavigator.showFragment(fragment)
      }
      15 -> {
        val fragment = target as SettingsBillingFragment
        // The clicked LegacyButtonModel is handed over together with a DispatchAction3 bound to
        // this fragment with kind 10, so what runs after the countries load depends on that
        // action.
        fragment.ensureCountriesLoaded(obj as LegacyButtonModel, DispatchAction3(fragment, 10))
      }
      else -> {
        // The list's own add-wallet hook runs first if it is set. The add-wallet dialog then opens
        // with a MultiplexConsumer on this composite, with kind 10, as its handler.
        val composite = target as WalletsListComposite
        composite.listModel.onAddWalletClicked?.run()
        DialogUtil.showAddWalletDialog(MultiplexConsumer(composite, 10))
      }
    }
  }
}
