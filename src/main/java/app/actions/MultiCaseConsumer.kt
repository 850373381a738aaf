/*
 * Dispatches one consumed result to one of ten behaviours, chosen by the kind fixed at
 * construction; kinds 0 to 8 have named constants and any other kind falls to the final branch.
 * The holder and itemBundle fields are untyped, and each branch casts them, and often the result,
 * to the types it expects, so a kind paired with the wrong payload throws ClassCastException.
 * Branches open or build a conversation, move a single highlighted member in a list, finish poll
 * creation, toggle a course outline entry, route a validation result, join a broadcast as a
 * speaker, react to onboarding results and handle payment errors.
 */
package app.actions

import android.content.Intent
import app.actions2.UiAction
import app.actions4.ResponseConsumer
import app.dispatch.MultiStepCallback
import app.handlers3.ConversationErrorConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersList
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.live.views.fragments.JoinAsSpeakerFragment
import com.syrino.android.features.onboarding.models.OnboardingNavigator
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber

/**
 * rawHolder and payload are stored as holder and itemBundle in init, and what they must be depends
 * entirely on rawKind.
 */
class MultiCaseConsumer(
  rawHolder: Any?,
  payload: Any?,
  rawKind: Int,
) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(result: Any?) {
    // Kinds outside 0 to 8 pass the result as a CommandError to the holder consumer, then call
    // setLoading(false) on the itemBundle fragment.
    when (kind) {
      KIND_CONSUME_SAVE_PUBLIC -> {
        val fragment = holder as ConversationMemberFragment
        val selectedPersons = itemBundle as MutableList<Avatar>
        val data = result as ConversationData
        val id = data.id
        // Any id other than -1 is loaded or fetched through Conversations.getOrFetch with the
        // shared opened and error consumers.
        if (id != -1L) {
          Conversations.getOrFetch(
            fragment,
            id,
            ConversationErrorConsumer.conversationOpened,
            ConversationErrorConsumer.commandErrorChecked,
          )
        } else {
          // No conversation yet: open a partial one with the selected members plus the current user
          selectedPersons.add(Avatar.createForPerson(User.current().toPersonThin()))
          // Counted after the append, so two selected people give a memberCount of 3.
          data.memberCount = selectedPersons.size
          data.users = selectedPersons.map { it.person }
          PairConversationDetailFragment.launchForPartialConversation(data)
        }
      }
      KIND_UPDATE_SELECTED_LOW_MEMBER -> {
        val list = holder as PublicAnswerersList
        val data = itemBundle as MemberData
        // The old selection is redrawn only when it differs, then the new one is redrawn, so
        // tapping the already selected member triggers a single notify.
        if (list.selectedMember != data) {
          list.notifyItemChanged(list.selectedMember)
        }
        list.selectedMember = data
        list.notifyItemChanged(data)
      }
      KIND_RUN_SUCCESS -> {
        val poll = holder as DraftPoll
        val onSuccess = itemBundle as MNConsumer<Any?>
        val post = result as PostData
        Timber.d("Poll creation was successful!")
        // Only a non-empty original post is refreshed from the returned PostData; onSuccess
        // receives the post either way.
        if (poll.originalPost.isNotEmpty()) {
          poll.originalPost.updateFromPostData(post)
        }
        onSuccess.accept(post)
      }
      KIND_TOGGLE_EXPANSION -> {
        val driver = holder as TableOfContentsDriver
        val item = itemBundle as CourseContentTinyData
        // isToggling makes a toggle that arrives while another is being applied do nothing; the
        // flag is cleared only after notifyChanges returns.
        if (!driver.isToggling) {
          driver.isToggling = true
          val animationResult: CourseContent.AnimationResult = driver.courseContent().toggleExpansion(item)
          driver.listModel.notifyChanges(animationResult)
          driver.isToggling = false
        }
      }
      KIND_CONSUME_SAVE_PRIVATE -> {
        val list = holder as RsvpMembersList
        val data = itemBundle as MemberData
        // Same single-highlight pattern as kind 1, tracked through expandedMember instead of
        // selectedMember.
        if (list.expandedMember != data) {
          list.notifyItemChanged(list.expandedMember)
        }
        list.expandedMember = data
        list.notifyItemChanged(data)
      }
      KIND_RUN_VALIDATION -> {
        val onSuccess = holder as MNAction
        val onFailure = itemBundle as MNConsumer<Any?>
        // A true result runs onSuccess; false becomes CommandError.genericError() for onFailure,
        // so the failure side always receives a CommandError.
        if (result as Boolean) {
          onSuccess.run()
        } else {
          onFailure.accept(CommandError.genericError())
        }
      }
      KIND_CONSUME_JOIN -> {
        val button = holder as LegacyButtonModel
        val fragment = itemBundle as JoinAsSpeakerFragment
        // The button is marked busy before the join starts; failure goes to a ResponseConsumer and
        // success to a MultiStepCallback, each given the fragment and the button.
        val onFailure = ResponseConsumer(fragment, button, 6)
        button.markBusy()
        fragment.liveBroadcast.joinAsSpeaker(fragment, MultiStepCallback(fragment, button, 4), onFailure)
      }
      KIND_ON_ONBOARDING_RESULT -> {
        val navigator = holder as OnboardingNavigator
        val onResult = itemBundle as MNConsumer<Any?>
        val intent = result as Intent
        // Extras are checked in this order: plan success, then alternate user, then sign-out. With
        // none set, onResult receives true. A plan chosen on the sign-up form itself leaves the
        // form as the next step (the visitor creates the account there), so onResult receives true.
        if (intent.getBooleanExtra("Key::choose_plan_success", false)
            && navigator.currentStrategy.currentScreenType != OnboardingScreen.SIGN_UP) {
          navigator.currentStrategy.goForward()
        } else if (intent.getBooleanExtra("Key::alternate_user", false)) {
          onResult.accept(true)
          // onResult is told true before the sign-in strategy begins.
          navigator.beginStrategy(OnboardingStrategy.SIGN_IN)
        } else if (intent.getBooleanExtra("Key::sign_out_user", false)) {
          // Sign-out runs against whichever fragment is current at this moment, and App.signOut is
          // handed onResult.
          val currentFragment: MBFragment = FragmentNavigator.getCurrentFragment()
          App.signOut(currentFragment, onResult)
        } else {
          onResult.accept(true)
        }
      }
      KIND_ON_PAYMENT_ERROR -> {
        val fragment = holder as PaymentConfirmFragment
        val bundle = itemBundle as BundleData
        val error = result as CommandError
        // Status 410 shows a plan-unavailable dialog naming the bundle, and handles back on
        // dismiss; every other error is logged and shown as an error dialog. Both paths first
        // clear the price breakdown's busy state and make the card form editable again.
        if (error.isStatus(410)) {
          // The !! throws if priceBreakdownDriver is null, before any busy state is cleared.
          val driver = fragment.priceBreakdownDriver!!
          driver.toggleBusy(false)
          fragment.paymentSelector.setCardFormReadOnly(false)
          DialogUtil.showInfo(
            MNString.fromStringRes(R.string.plan_no_longer_available_template, bundle.name),
            onDismiss = UiAction.HANDLE_BACK,
          )
        } else {
          Timber.w("Could not purchase the bundle: %s", error.message)
          val driver = fragment.priceBreakdownDriver!!
          driver.toggleBusy(false)
          fragment.paymentSelector.setCardFormReadOnly(false)
          DialogUtil.showError(error)
        }
      }
      else -> {
        (holder as MNConsumer<Any?>).accept(result as CommandError)
        (itemBundle as LegacyBaseTabbedChildListFragment<*>).setLoading(false)
      }
    }
  }

  companion object {
    const val KIND_CONSUME_SAVE_PUBLIC: Int = 0
    const val KIND_UPDATE_SELECTED_LOW_MEMBER: Int = 1
    const val KIND_RUN_SUCCESS: Int = 2
    const val KIND_TOGGLE_EXPANSION: Int = 3
    const val KIND_CONSUME_SAVE_PRIVATE: Int = 4
    const val KIND_RUN_VALIDATION: Int = 5
    const val KIND_CONSUME_JOIN: Int = 6
    const val KIND_ON_ONBOARDING_RESULT: Int = 7
    const val KIND_ON_PAYMENT_ERROR: Int = 8
  }
  val holder: Any?
  val itemBundle: Any?
  val kind: Int
  init {
    holder = rawHolder
    itemBundle = payload
    kind = rawKind
  }
}
