/*
 * Dispatches on kind to one of many unrelated screen actions run against the captured target. Each
 * branch casts target, and usually arg, to the types that branch expects, so whoever builds an
 * instance must pair the right target with the right kind or the cast throws ClassCastException.
 * Several branches start network or navigation work and pass new wrapper consumers created with
 * their own kind numbers, so this class is one link in a chain of kind-selected callbacks. No
 * state is kept beyond target and kind.
 */
package app.action

import android.content.Intent
import app.actions.ResultConsumer
import app.callbacks6.SwitchingConsumer3 as BundleListCallback
import app.dispatch4.SwitchAction
import app.callbacks6.MultiCaseAction as CourseworkCallback
import app.feed.callbacks.ActionDispatcher as DismissAction
import app.profile.DismissListener
import app.callbacks6.MultiCaseAction as CompletionCallback
import app.callbacks6.SwitchingConsumer3 as FailureCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.components.PollChoiceModel
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.course.CourseHelper
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.CoverPhotoDialog
import com.syrino.android.features.profile.screens.MemberEventsListFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.web3.components.WalletListItemComposite
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

// Runs one of several screen callbacks, selected by kind, on the captured target.
class LambdaConsumer(
  val target: Any,
  val kind: Int
) : MNConsumer<Any?>, Serializable {
  /**
   * Unchecked because arg's real type depends on kind; a mismatched arg fails only when its branch
   * casts it.
   */
  @Suppress("UNCHECKED_CAST")
  @Throws(Throwable::class)
  override fun acceptThrows(arg: Any?) {
    // Kinds 0 to 20 have their own branches; every other value, negative ones included, falls to
    // the last branch and treats target as a SmallDialog.
    when (kind) {
      0 -> {
        val fragment = target as AboutFlexSpaceFragment
        val callback = arg as MNConsumer<Any?>
        // Success and failure both report to the same callback through different wrappers (kinds 2
        // and 3), so the caller hears back on either outcome.
        NetworkPresenter.getBundles(
          fragment,
          BundleQueryOptions().withSpaceIds(longArrayOf(fragment.space.id)).withFlexSpaceTypes()
            .withInternalBundles(),
          BundleListCallback(callback, 2),
          FailureCallback(callback, 3)
        )
      }
      1 -> {
        val adapter = target as DiscoveryCardAdapter
        val data = arg as Intent
        // Cards are refreshed only when the returned Intent says the payment succeeded; a missing
        // extra defaults to false, so nothing is refreshed.
        if (data.getBooleanExtra("Key::payment_success", false)) {
          adapter.notifyDataSetChanged()
        }
      }
      2 -> {
        val model = target as AvatarBarModel
        model.markIdle()
      }
      3 -> {
        val component = target as ComposerComponent
        // A safe cast yields null when arg is not a PollChoiceComponent, and then the branch does
        // nothing; a non-null model of another type still throws at the cast to PollChoiceModel.
        val choiceModel = (arg as? PollChoiceComponent)?.model as PollChoiceModel?
        if (choiceModel != null) {
          val choice = ChoiceData()
          // The id is the new ChoiceData's own hashCode as a string, so the choice has an id
          // before the poll receives it.
          choice.id = choice.hashCode().toString()
          choiceModel.choice = choice
          // Only a DraftPoll draft receives the choice; for any other draft the choice is set on
          // its model but added to no list.
          val poll = (component.model as ComposerComponentModel).draftPost as? DraftPoll
          if (poll != null) {
            poll.choicesList.add(choiceModel.choice)
            // Called after the add so it sees the appended choice.
            poll.refreshDirtyState()
          }
        }
      }
      4 -> {
        val model = target as ComposerBarComponent
        val data = arg as LocalFileInfo
        // An empty LocalFileInfo is ignored and adds no attachment.
        if (!data.isEmpty) {
          model.addAttachment(data)
        }
      }
      5 -> {
        val model = target as EventMessageAllPopup
        model.updateButtonStates()
      }
      6 -> {
        val model = target as ArticleComposite
        val navigationModel = model.nextLessonNavigation.model
        // The next-lesson button is marked busy before the coursework call; the outcome goes to
        // the two wrappers built with kinds 2 and 6 on the same composite.
        navigationModel.markBusy()
        val post = model.postCard.post
        CourseHelper.handleCourseworkNavigation(
          model.postCard.owningSpaceId,
          post.id,
          post.promptType,
          CourseworkCallback(model, 2),
          ResultConsumer(model, 6)
        )
      }
      7 -> {
        val model = target as EventInfoComposite
        // Sends the fixed string none as the RSVP value.
        model.handleRsvp("none")
      }
      8 -> {
        val model = target as CommentPagerComponent
        val response = arg as CommandError
        (model.model as CommentPagerModel).markIdle()
        // The pager model is marked idle first, then the error goes to DialogUtil.showError.
        DialogUtil.showError(response)
      }
      9 -> {
        val model = target as SavedPostsFragment
        model.feedComponent.scrollToTop()
      }
      10 -> {
        val model = target as ReadyToGoDialog
        val data5 = arg as CommandError
        // The dismiss call receives a DismissAction holding this dialog, the error and kind 1, so
        // the error travels past the dismissal.
        model.dismiss(DismissAction(model, data5, 1))
      }
      11 -> {
        val adapter = target as GeneralMembersListFragment.RecyclerViewAdapter
        val data6 = arg as ListData<*>
        // Only the list's items reach the adapter; the other ListData fields are not used here.
        adapter.onFetchSuccess(data6.items)
      }
      12 -> {
        val model = target as AccountManagementFragmentModel
        model.saveProfile()
      }
      13 -> {
        val space = target as OwnableSpace
        // Both options are chained onto the builder before go() starts the about-popup flow for
        // this space.
        ContentController.selectSpaceForAboutPopup(space).withForceSkipPlanAboutPage(true)
          .withBundledProductMode(true).go()
      }
      14 -> {
        val adapter = target as MemberEventsListFragment.MemberEventsAdapter
        adapter.onFetchFail(arg as CommandError)
      }
      15 -> {
        val fragment = target as ProfileEditFragment
        Timber.d("Launching Cover Photo Editor...")
        val dialog: MBDialog = CoverPhotoDialog()
        // The listener of kind 1 for the fragment is registered before the dialog is shown, so no
        // dismissal is missed.
        dialog.addOnDismissListener(DismissListener(fragment, 1))
        FragmentNavigator.showDialog(dialog)
      }
      16 -> {
        val model = target as NavigationButtonModel
        model.markIdle()
      }
      17 -> {
        val bundle = target as PurchasedBundleTinyData
        val model = arg as NavigationButtonModel
        // The button is marked busy before plan info launches; the completion wrapper of kind 8
        // receives the same button model.
        model.markBusy()
        PaymentController.launchPlanInfo(bundle.id, CompletionCallback(model, 8))
      }
      18 -> {
        val model = target as SettingsBillingFragment
        val button = arg as LegacyButtonModel
        // The button and a SwitchAction of kind 6 on the same fragment are both handed to
        // ensureCountriesLoaded.
        model.ensureCountriesLoaded(button, SwitchAction(model, 6))
      }
      19 -> {
        val model = target as WalletListItemComposite
        model.handleClick()
      }
      20 -> {
        val model = target as ErrorFragment
        model.hideSpinner()
      }
      else -> {
        val model = target as SmallDialog
        // arg must be a Boolean, and the dialog is dismissed only when it is true.
        if (arg as Boolean) {
          model.dismiss()
        }
      }
    }
  }
}
