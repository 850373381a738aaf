/*
 * Runs one of thirteen UI callbacks, chosen by branch, when a value reaches this MNConsumer, and
 * casts owner to the screen, component or responder that branch works on. Some branches take value
 * as a loaded result, such as a space, GIF file, next post, project list, link, member page, error
 * or country, and others ignore it. Branch 2 rebuilds the course footer navigation card. The else
 * branch chooses between a handled click and back navigation. A cast that does not match its
 * branch throws ClassCastException.
 */
package app.billing

import app.dispatch4.ConsumerBridge as ConsumerRouter
import app.dispatch7.SwitchedConsumer as SwitchedClickListener
import app.live.callbacks.LiveBroadcastRunnable
import app.callbacks6.UiActionRunnable
import app.ui.events.DeferredActionRunnable
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.TagNavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.course.CourseHelper
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.events.EventInfoModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.invite.screens.AmbassadorFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.screens.forgotpassword.ForgotPasswordSendingFragment
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.web3.components.WalletListItemComposite
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/** Consumer whose behaviour is selected by [branch]; [owner] is the captured value. */
class UiCallbackConsumer(val `owner`: Any?, val `branch`: Int) : MNConsumer<Any?>, Serializable {
  /**
   * Branches 4, 5, 7 and 11 never read value, and the else branch casts owner to a responder
   * instead of a screen.
   */
  override fun acceptThrows(value: Any?) {
    when (branch) {
      0 -> {
        val builder = owner as TagNavigationBuilder
        val space = value as OwnableSpace
        builder.space = space
        // The space is stored on the builder first, so continueNavigation runs with it already
        // set.
        builder.continueNavigation()
      }
      1 -> {
        val composerBar = owner as ComposerBarComponent
        val gifFile = value as ExternalFileInfo
        // An empty GIF result adds no attachment.
        if (!gifFile.isEmpty) {
          composerBar.addAttachment(gifFile)
        }
      }
      2 -> {
        val fragment = owner as CourseContentFragment
        val data = value as MorePostsData
        // The card is built from data.next even when that post is empty, but it is read only when
        // hasNext is true.
        val card = PostCard.create(data.next)
        val hasNext = !data.next.isEmpty()
        if (hasNext) {
          val postUnlockDate = CourseHelper.getPostUnlockDate(card.owningSpaceId, card.postId)
          fragment.navigationCardModel.setPostTitle(card.postTitle)
              .setTimeUnlockedAsSubtitle(postUnlockDate).markDirty()
        } else {
          // With no next post, the completion message comes from the fragment's own card rather
          // than the empty next card.
          val navigationCardCompletionMessage = CourseHelper.getNavigationCardCompletionMessage(
              fragment.card.owningSpaceId, fragment.card.post)
          fragment.navigationCardModel.setMessage(navigationCardCompletionMessage)
        }
        // The navigation card is created once, then reused on later results with the same model.
        if (fragment.navigationCard == null) {
          fragment.navigationCard = PostNavigationCardComponent(fragment.navigationCardModel)
        }
        // Only a card with a next post gets a course style and a click listener of kind 3 that
        // carries the fragment and the next card. Otherwise style 1 is set and no listener is
        // attached here.
        if (hasNext) {
          fragment.navigationCard.setStyle(PostNavigationCardComponent.determineStyleForCourse(
              card.owningSpaceId, card.postId)).setOnClickListener(SwitchedClickListener(fragment, card, 3))
        } else {
          fragment.navigationCard.setStyle(1)
        }
        // The card goes into the footer placeholder before rendering, so the render includes it.
        fragment.footerPlaceholder.addChild(fragment.navigationCard)
        fragment.renderAndPopulate()
      }
      3 -> {
        val fragment = owner as BugReporterFragment
        val jiraProjectList = value as JiraProjectListData
        // Loading state is cleared and the dialog closed before the project list is stored and
        // work is posted, as for the user list (IndexedConsumer kind 3).
        fragment.projectsLoaded = true
        LoadingDialog.close()
        fragment.projectList = jiraProjectList
        // The runnable of kind 0 is posted after projectList is stored, so the list is already in
        // place when the posted work is queued.
        fragment.post(DeferredActionRunnable(fragment, 0))
      }
      4 -> {
        val popup = owner as EventDeletePopup
        Timber.d("Continue Selected")
        // The message-all popup is built for the same event card as the delete popup.
        EventMessageAllPopup.createForDelete(popup.card).show()
      }
      5 -> {
        val composite = owner as EventInfoComposite
        (composite.model as EventInfoModel).signalSeeAllClicked()
      }
      6 -> {
        val fragment = owner as AmbassadorFragment
        val link = value as String
        // The link is kept in referralLink as well as shown in the code field.
        fragment.referralLink = link
        fragment.mAmbassadorCodeLink.setText(link)
      }
      7 -> {
        val fragment = owner as LiveBroadcastFragment
        // The error dialog gets no error argument, and dismissing it runs the fragment's
        // live-broadcast runnable of kind 1.
        DialogUtil.showError(onDismiss = LiveBroadcastRunnable(fragment, 1))
      }
      8 -> {
        val adapter = owner as GeneralMembersListFragment.RecyclerViewAdapter
        val data = value as ListData<*>
        adapter.onFetchSuccess(data.items)
      }
      9 -> {
        val fragment = owner as ForgotPasswordSendingFragment
        val error = value as CommandError
        // The command error is shown with an action runnable of kind 8 bound to the fragment.
        DialogUtil.showError(error, UiActionRunnable(fragment, 8))
      }
      10 -> {
        val composite = owner as BillingAddressComposite
        val country = value as BillingCountryData
        composite.billingAddressModel.setCountry(country)
        composite.updateCountry()
      }
      11 -> {
        val composite = owner as WalletListItemComposite
        composite.handleClick()
      }
      else -> {
        @Suppress("UNCHECKED_CAST")
        val onClick = owner as MNResponder<IconGutterModel, Boolean>
        val model = value as IconGutterModel
        // Back navigation happens only when safeInvoke returns false. FALSE is the last argument
        // it receives, and a true answer means the responder handled the click.
        if (!(MNCallback.safeInvoke(onClick, model, java.lang.Boolean.FALSE) as Boolean)) {
          Timber.d("Navigation Back (Back Arrow)...")
          FragmentNavigator.handleBackPressed()
        }
      }
    }
  }

  override fun accept(value: Any?) {
    // As in DispatchConsumer2, delivery goes through ConsumerRouter with this instance instead of
    // calling acceptThrows directly.
    ConsumerRouter.accept(this, value)
  }
}
