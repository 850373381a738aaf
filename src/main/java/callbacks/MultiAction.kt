/*
 * Pairs a target with one argument and a kind code so a single serializable action can finish one
 * of seven flows: table-of-contents completion, a user-joined-space event, a participant menu, two
 * onboarding steps, sign-out from the membership screen, or sharing a comment. run forwards this
 * object to ActionDispatcher.runSafely. runThrows casts target and arg to the types the kind
 * expects and performs that branch's steps in a fixed order.
 */
package callbacks

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.midetec.data.pusher.UserJoinedSpaceEventData
import com.syrino.android.features.midetec.presenters.network.pusher.events.FlexSpacePusherEventListener
import com.syrino.android.features.midetec.presenters.network.pusher.events.JoinedSpaceEventCoroutine
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.screens.NetworkNameFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.screens.user.membershipstatus.MembershipStatusFragmentModel
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.actions.CaptureConsumer
import app.dispatch4.ActionDispatcher
import app.handlers3.FeedbackConsumer
import java.io.Serializable
import kotlinx.coroutines.launch
import app.actions4.DeferredActionTask

class MultiAction : MNAction, Serializable {
  /**
   * Selects the branch in runThrows; values outside 0 to 5 fall to the share-comment branch.
   */
  val kind: Int
  val arg: Any
  val target: Any
  /**
   * Every branch, else included, makes the same runSafely call, so kind does not change what run
   * does.
   */
  override fun run() {
    when (kind) {
      0 -> ActionDispatcher.runSafely(this)
      1 -> ActionDispatcher.runSafely(this)
      2 -> ActionDispatcher.runSafely(this)
      3 -> ActionDispatcher.runSafely(this)
      4 -> ActionDispatcher.runSafely(this)
      5 -> ActionDispatcher.runSafely(this)
      else -> ActionDispatcher.runSafely(this)
    }
  }


  @Throws(Exception::class)
  override fun runThrows() {
    when (kind) {
      0 -> {
        val onComplete: MNAction = (target as MNAction)
        val tableOfContentsFragment: TableOfContentsFragment = (arg as TableOfContentsFragment)
        // The completion action runs first and unconditionally. The seen update below is sent only
        // when the fragment's space reports isMember, so for non-members nothing else happens.
        onComplete.run()
        val ownableSpace: OwnableSpace = tableOfContentsFragment.space
        if (ownableSpace.isMember) {
          val deferredActionTask: DeferredActionTask = DeferredActionTask(tableOfContentsFragment, 3)
          // Passes a DeferredActionTask with code 3 on this fragment and FeedbackConsumer.tocError
          // alongside the space id.
          NetworkPresenter.updateSpaceTableOfContentsSeen(tableOfContentsFragment, tableOfContentsFragment.space.id, deferredActionTask, FeedbackConsumer.tocError)
        }
        return
      }
      1 -> {
        val flexSpacePusherEventListener: FlexSpacePusherEventListener = (target as FlexSpacePusherEventListener)
        val userJoinedSpaceEventData: UserJoinedSpaceEventData = (arg as UserJoinedSpaceEventData)
        // launch returns a Job without waiting, so JoinedSpaceEventCoroutine is started on the
        // listener's scope and need not finish before runThrows returns.
        flexSpacePusherEventListener.scope.launch(block = JoinedSpaceEventCoroutine(flexSpacePusherEventListener, userJoinedSpaceEventData, null))
        return
      }
      2 -> {
        val liveSpaceParticipantsFragment: LiveSpaceParticipantsFragment = (target as LiveSpaceParticipantsFragment)
        val liveAttendeeAvatar: LiveAttendeeAvatar = (arg as LiveAttendeeAvatar)
        liveSpaceParticipantsFragment.showParticipantMoreMenuDialog(liveAttendeeAvatar)
        return
      }
      3 -> {
        val onboardingFooterModel: OnboardingFooterModel = (target as OnboardingFooterModel)
        val networkNameFragmentModel: NetworkNameFragmentModel = (arg as NetworkNameFragmentModel)
        val stickyNavigationDestinationKey: kotlin.String = SharedPrefsConfig.getStickyNavigationDestinationKey()
        val stickyNavigationDestination: StickyNavigationDestination = StickyNavigationDestination.createForFirstSpace()
        val serializeStickyNavigationDestination: kotlin.String = JsonConverter.serializeStickyNavigationDestination(stickyNavigationDestination)
        // The sticky destination pointing at the first space is written to shared preferences
        // before the footer is idled and the flow moves forward.
        SharedPrefUtil.putString(stickyNavigationDestinationKey, serializeStickyNavigationDestination)
        onboardingFooterModel.markNextButtonIdle()
        networkNameFragmentModel.goForward()
        return
      }
      4 -> {
        val networkJoinSignUpFragmentModel: NetworkJoinSignUpFragmentModel = (arg as NetworkJoinSignUpFragmentModel)
        val onFinish: MNAction = (target as MNAction)
        val onboardingFooterModel2: OnboardingFooterModel? = networkJoinSignUpFragmentModel.footerModel
        // A null footer model is skipped; strategy.goForward and onFinish still run, in that
        // order.
        if (onboardingFooterModel2 !== null) onboardingFooterModel2.markNextButtonIdle()
        networkJoinSignUpFragmentModel.strategy.goForward()
        onFinish.run()
        return
      }
      5 -> {
        val membershipStatusFragmentModel: MembershipStatusFragmentModel = (target as MembershipStatusFragmentModel)
        val subscriptionHandler: SubscriptionHandler = (arg as SubscriptionHandler)
        membershipStatusFragmentModel.secondaryCallToActionModel.markBusy()
        // The secondary call to action is marked busy before sign-out starts. CaptureConsumer with
        // code 14 on the same model is passed as sign-out's consumer.
        App.signOut(subscriptionHandler, CaptureConsumer(membershipStatusFragmentModel, 14))
        return
      }
      else -> {
        val context2: Context = (target as Context)
        val comment: Comment = (arg as Comment)
        // Requires target to be a Context and arg a Comment.
        AppUtil.launchShareCard(context2, comment)
        return
      }
    }
  }

  /**
   * Parameters come in the order target, arg, kind, which differs from the field declaration
   * order.
   */
  constructor(target: Any, arg: Any, kind: Int) {
    this.kind = kind
    this.target = target
    this.arg = arg
  }

  /**
   * Shortcut for kind 4 with the arguments swapped. MultiAction(model, onFinish) equals
   * MultiAction(onFinish, model, 4), so target is the MNAction and arg the sign-up model, as
   * branch 4 casts them.
   */
  constructor(arg: NetworkJoinSignUpFragmentModel, target: MNAction) : this(target, arg, 4)

}
