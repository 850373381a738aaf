/*
 * Routes one callback value to one of many screen-specific actions, chosen by a fixed integer
 * index and applied to a stored owner object. accept hands each incoming value to dispatch
 * together with this consumer, while acceptThrows holds the work for each index. Each branch casts
 * target and value to the types that index expects, then updates views, shows dialogs, navigates
 * or reports errors. Index and owner are fixed at construction, so a caller must pair each index
 * with a target of the matching type. Indices outside 0 to 15 fall through to the tabbed list
 * case.
 */
package app.consumers5

import android.content.Intent
import app.dispatch4.dispatch
import app.feed.callbacks.FollowActionDispatcher
import app.handlers3.DefaultErrorConsumer
import app.handlers3.ProfileEventConsumer
import app.prompts.PromptActionRunnable
import app.callbacks6.ViewActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.posts.screens.MembersNotMentionedPopup
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveViewerData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.component.SignedInAsModel
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.user.membershipstatus.MembershipStatusFragmentModel
import com.syrino.android.features.onboarding.screens.user.questions.AlertPendingApprovalFragmentModel
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber
import app.feature.helpers.MultiAction

/**
 * Consumer whose behaviour is selected by [caseIndex]; each index handles a different screen's callback
 * with [target] as the owning object.
 */
public class SwitchingConsumer(
    val target: Any,
    val caseIndex: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * Runs the action for caseIndex by casting target and value to the types that branch expects.
     * Nothing checks these types at construction, so a mismatch fails at the cast with a
     * ClassCastException, and a null value fails the non-null cast. For example, indices 9, 12 and
     * 13 expect a CommandError, while index 4 expects an ImageModel.
     */
    override fun acceptThrows(value: Any?) {
        when (caseIndex) {
            0 -> {
                val self = target as EditComponent
                val model = value as EditModel
                // Resolves the model's input text against the component's viewContext and writes
                // the result into the field.
                self.binding.fieldInput.setText(model.inputText[self.viewContext])
                return
            }
            1 -> {
                val self = target as DeepLinkContext
                val data = value as MemberData
                PairConversationDetailFragment.launchForMember(data)
                // Success is signalled only after the conversation screen has been launched for
                // the member.
                self.signalSuccess()
                return
            }
            2 -> {
                val self = target as CameraFragment
                val cameraControlComponent = value as CameraControlComponent
                // The fragment's own camera component is triggered, whatever control component is
                // delivered.
                self.cameraComponent.trigger()
                return
            }
            3 -> {
                val self = target as LargeNotificationPromptCard
                val accessed = value as MNAction
                // Passes the action, wrapped in a PromptActionRunnable, to the main activity's
                // initializeFCM, together with a ViewActionConsumer bound to this card with index
                // 6.
                MBApplication.getMainActivity().initializeFCM(PromptActionRunnable(accessed, 0), ViewActionConsumer(self, 6))
                return
            }
            4 -> {
                val self = target as EventInfoComposite
                val model = value as ImageModel
                // The dialog's image comes from the event's header image URL rather than from the
                // delivered model.
                ViewImageDialog.createUsingUrl(self.event.headerImageUrl).show()
                return
            }
            5 -> {
                val self = target as PostDetailFragment
                val memberIds = value as ArrayList<MemberData>
                Timber.d("Launching Members Not Mentioned Popup...")
                // The id returned by the popup is kept on the fragment in composerRequestId.
                self.composerRequestId = MembersNotMentionedPopup.showAppropriateDialog(memberIds)
                return
            }
            6 -> {
                val self = target as FlexSpaceFragment
                val floatingActionButtonModel = value as FloatingActionButtonModel
                // Builds the create-event web UI scoped to the fragment's primary space and shows
                // it.
                WebUiNavigator.inSpace(self.getPrimarySpaceContext()).createEvent().show()
                return
            }
            7 -> {
                val self = target as LevelDetailFragment
                val model = value as TextModel
                // Lists members associated with the current user, titled with the referred_members
                // string resolved against this fragment.
                GeneralMembersListFragment.forAssociation(User.current().id, MNString.fromStringRes(R.string.referred_members).get(self), 3).show()
                return
            }
            8 -> {
                val self = target as LiveBroadcastFragment
                val accepted = value as JsonData
                // The joined result is handled by its runtime type: viewer data, meeting data, or
                // anything else treated as an error.
                if (accepted is LiveViewerData) {
                    val data = accepted as LiveViewerData
                    // The viewer is marked as joined before the space observer is registered and
                    // the conversation is loaded. The load gets a FollowActionDispatcher bound to
                    // this fragment and the viewer data, plus viewerErrorConsumer as its second
                    // argument.
                    self.viewerJoined = true
                    self.liveBroadcast.liveSpace.addOnPropertyChangedCallback(self.spaceObserver)
                    self.loadConversation(FollowActionDispatcher(self, data, 1), self.viewerErrorConsumer)
                } else if (accepted is ChimeMeetingData) {
                    // The video layout is set up with false before the meeting join is handled
                    // with true.
                    self.setupVideoLayout(false)
                    self.onMeetingJoined(accepted as ChimeMeetingData, true)
                } else {
                    // Any other JsonData subtype is reported as a generic error through the same
                    // viewer error consumer.
                    self.viewerErrorConsumer.accept(CommandError.genericError())
                }
                return
            }
            9 -> {
                val self = target as MembershipStatusFragmentModel
                val it = value as CommandError
                // The primary call-to-action is returned to idle before the error is shown, so the
                // button does not stay in its busy state.
                self.primaryCallToActionModel.markIdle()
                DialogUtil.showError(it)
                return
            }
            10 -> {
                val self = target as AlertPendingApprovalFragmentModel
                val component = value as SignedInAsModel
                // Choosing the signed-in account starts the ACCOUNT_MANAGEMENT onboarding
                // strategy.
                self.beginStrategy(OnboardingStrategy.ACCOUNT_MANAGEMENT)
                return
            }
            11 -> {
                val self = target as ExpiredSubscriptionPopup
                val result = value as Intent
                // A missing extra reads as false, so only an explicit success flag leads to
                // navigation.
                val success = result.getBooleanExtra("Key::payment_success", false)
                if (success) {
                    // Navigates to the popup's space, with DefaultErrorConsumer receiving any
                    // navigation error.
                    sendNavigationCommand(NavigateToSpace(self.space.id, onError = DefaultErrorConsumer.INSTANCE))
                }
                return
            }
            12 -> {
                val self = target as ProfileEditFragment
                val error = value as CommandError
                Timber.e("Failed to load user data: " + error.message)
                // The error is logged, then shown with MultiAction.NO_OP as the dialog action.
                DialogUtil.showError(error, MultiAction.NO_OP)
                return
            }
            13 -> {
                val self = target as SearchSegmentFragment
                val error = value as CommandError
                error.message
                // Closes the loading dialog and clears mIsSaving before the error dialog, so the
                // fragment no longer reports a save in progress.
                LoadingDialog.close()
                self.mIsSaving = false
                DialogHelper.showErrorDialog(error)
                return
            }
            14 -> {
                val self = target as LegacyButtonComponent
                val model = value as LegacyButtonModel
                Timber.d("Sign Out Clicked")
                // A dark loading dialog covers the screen while App.signOut runs with this
                // component and ProfileEventConsumer.
                LoadingDialog.showDark()
                App.signOut(self, ProfileEventConsumer.INSTANCE)
                return
            }
            15 -> {
                val self = target as BaseComponentModel<*>
                val consumer = value as MNConsumer<Any?>
                // Here the delivered value is itself a consumer, and it receives the model's
                // visibilityFlag.
                consumer.accept(self.visibilityFlag)
                return
            }
            else -> {
                // Default branch: any index other than 0 to 15 ends up here.
                val self = target as LegacyBaseTabbedChildListFragment<*>
                val result = value as List<JsonData?>
                self.setLoading(false)
                @Suppress("UNCHECKED_CAST")
                (self as LegacyBaseTabbedChildListFragment<JsonData?>).onLoadSuccess(result)
                return
            }
        }
    }

    /**
     * Every branch, including the default, makes the same dispatch(this, param) call, so caseIndex
     * does not change what accept does. dispatch receives this consumer, which carries both target
     * and caseIndex.
     */
    override fun accept(param: Any?) {
        when (caseIndex) {
            0 -> dispatch(this, param)
            1 -> dispatch(this, param)
            2 -> dispatch(this, param)
            3 -> dispatch(this, param)
            4 -> dispatch(this, param)
            5 -> dispatch(this, param)
            6 -> dispatch(this, param)
            7 -> dispatch(this, param)
            8 -> dispatch(this, param)
            9 -> dispatch(this, param)
            10 -> dispatch(this, param)
            11 -> dispatch(this, param)
            12 -> dispatch(this, param)
            13 -> dispatch(this, param)
            14 -> dispatch(this, param)
            15 -> dispatch(this, param)
            else -> dispatch(this, param)
        }
    }
}
