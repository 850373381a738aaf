/*
 * Runs one of nineteen small handlers, picked by a fixed case index, against a target object
 * captured at construction. Each case casts both the target and the incoming value to the types it
 * needs. A mismatched type, or a null for a non-null cast, throws ClassCastException from
 * acceptThrows. Indexes 0 to 18 have their own branches, and every other index, including negative
 * ones, falls to the final branch, which treats the target as a BaseComponent.
 */
package app.consumers5

import com.syrino.android.data.json.MemberData
import android.content.Intent
import app.actions.FlowAction
import app.chat.actions.TypingEventHandler
import app.callbacks3.ResultConsumer
import app.dispatch.UiCallbackConsumer
import app.dispatch4.NavigationAction
import app.dispatch7.ActionConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselComposite
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.component.SocialSignInButtonModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.NetworkNameFragment
import com.syrino.android.features.onboarding.screens.NetworkNameFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.screens.start.splash.SplashFragmentModel
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import timber.log.Timber

/**
 * Target and case index never change after construction. Java serialization of an instance
 * succeeds only if the target's runtime object can itself be serialized.
 */
class SwitchConsumer2(val target: Any?, val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    /**
     * accept hands this and param to ConsumerBridge.dispatch; the per-case work lives in
     * acceptThrows.
     */
    override fun accept(param: Any?) = app.dispatch4.ConsumerBridge.dispatch(this, param)

    override fun acceptThrows(param: Any?) {
        when(caseIndex) {
            0 -> {
                val param2 = target as EditComponent
                val local0 = param as EditModel
                // The cursor is moved only after the new text is set, so it ends up after the
                // model's input text.
                param2.binding.fieldInput.setText(local0.inputText)
                param2.binding.fieldInput.setCursorToEnd()
            }
            1 -> {
                val param2 = target as DeepLinkContext
                val local0 = param as Conversation
                // PAIR and PRIVATE conversations open the detail screen and report success right
                // away. GROUP and FLEX_SPACE signal nothing here and instead pass two callbacks
                // built from the same deep-link context to the navigation command. Any other type
                // is logged and reported as a deep-link failure.
                when(local0.type) {
                    ConversationType.PAIR, ConversationType.PRIVATE -> {
                        PairConversationDetailFragment.beginCreate(local0, ResultConsumer.SHOW_CONVERSATION)
                        param2.signalSuccess()
                    }
                    ConversationType.GROUP, ConversationType.FLEX_SPACE -> {
                        NavigateToChat(local0, app.dispatch4.NavigationAction(param2, 1), app.dispatch.UiCallbackConsumer(param2, 0)).sendNavigationCommand()
                    }
                    else -> {
                        timber.log.Timber.d("Tried to deep link to an invalid conversation type: '" + local0.type + "', ID: " + param2.spaceId)
                        val param3: CommandError = CommandError.deepLinkFailure()
                        param2.signalError(param3)
                    }
                }
            }
            2 -> {
                val param2 = target as DiscoveryCardCarouselComposite
                val param3 = param as Boolean
                // The flag is inverted before forwarding, so true becomes false.
                param2.model.signalOnInterceptTouch(param3.not())
            }
            3 -> {
                val param2 = target as Conversation
                val local0: TypingEventData = param as TypingEventData
                Timber.d("Typing Event Detected from User " + local0.user.name)
                // The event is handled on the UI thread through TypingEventHandler rather than on
                // the calling thread.
                AppUtil.runOnUiThread(TypingEventHandler(param2, local0))
            }
            4 -> {
                val param2 = target as ConversationMemberFragment
                val param3 = param as Int
                // Re-marks each listed member whose id matches the person id of an already
                // selected member, using the list position from withIndex.
                for ((local0, value) in param2.chatStartMembers.withIndex()) {
                    val local3 = value as ChatSelectableMemberModel;
                    if (param2.selectedMembers.any { it.person.id == local3.memberData.id }) {
                        param2.chatStartMembers.selectMemberAt(local0);
                    }
                }
                // Once the selection is full, every member not yet selected is disabled so no more
                // can be picked.
                if (param2.selectedMembers.isFull()) {
                    param2.chatStartMembers.disableAllUnselected()
                }
                if (param2.memberList.isRecyclerRefreshing) {
                    param2.memberList.toggleRecyclerRefreshing(false)
                }
                // The adapter is refreshed last so the selection, disabling and refresh-state
                // changes all appear together.
                param2.adapter.notifyDataSetChanged()
            }
            5 -> {
                (target as ComposerComponent).hideSuggestions()
            }
            6 -> {
                val param3 = param as FlexSpace
                (target as MBFragment).updateViewIfReady(Intent().putExtra("Key::update_view", true))
            }
            7 -> {
                val param2 = target as DebugConsoleFragment
                val param3 = param as IconGutterModel
                // Clipboard text is fed to the console as input, then focus moves to the console.
                param2.console.inputFromText(AppUtil.getClipboardText())
                param2.console.requestFocus()
            }
            8 -> {
                val param2 = target as FaceExplorerComponent.HorizontalFaceListAdapter
                val param3 = param as CommandError
                // The loading dialog is closed and nothing more is done with the error.
                LoadingDialog.close()
            }
            9 -> {
                val param2 = target as LargeLocationPromptCard
                val param3 = param as CommandError
                // The error is shown before the card's transition state is cleared.
                DialogUtil.showError(param3)
                param2.clearTransitionState()
            }
            10 -> {
                val param2 = target as InviteFragment
                val param3 = param as TextModel
                // Opens the web UI invite page for the fragment's space with the "requests"
                // argument.
                WebUiNavigator.inSpace(param2.space).invite("requests").show()
            }
            11 -> {
                val param2 = target as InviteSpeakerFragment
                val param3 = param as Int
                // Same flow as case 4, for live attendees matched by attendee id. The adapter may
                // be null, in which case no refresh happens.
                for ((local0, value) in param2.attendees.withIndex()) {
                    val local3 = value as LiveSelectableAttendeeModel;
                    if (param2.selectedAttendees.any { it.id == local3.attendeeId }) {
                        param2.attendees.selectMemberAt(local0);
                    }
                }
                if (param2.selectedAttendees.isFull()) {
                    param2.attendees.disableAllUnselected()
                }
                if (param2.recyclerComponent.isRecyclerRefreshing) {
                    param2.recyclerComponent.toggleRecyclerRefreshing(false)
                }
                param2.attendeeAdapter?.notifyDataSetChanged()
            }
            12 -> {
                val param2 = target as SpaceMembersListFragment.RecyclerViewAdapter
                val param3 = param as ListData<*>
                // Only MemberData items are passed on and all other list items are dropped. If
                // none match, an empty list is passed.
                param2.onFetchSuccess(param3.items.filterIsInstance<MemberData>())
            }
            13 -> {
                val param2 = target as NetworkNameFragment
                val param3 = param as CommandError
                (param2.viewModel as NetworkNameFragmentModel).footerModel?.apply {
                    isActionButtonShowingRetry = true
                }
                timber.log.Timber.w(param3)
            }
            14 -> {
                val param2 = target as NetworkJoinSignUpFragmentModel
                val param3 = param as SocialSignInButtonModel
                // Starts the Google sign-in bypass and hands FlowAction case 6 on the same model
                // as the continuation.
                param2.beginBypassStrategy(OnboardingStrategy.GOOGLE_AUTH, OnboardingScreen.NONE, OnboardingStrategy.COMPLETION, FlowAction(param2, 6))
            }
            15 -> {
                val param2 = target as SplashFragmentModel
                val param3 = param as Boolean
                Timber.d("Finish Boot Completed...")
                // True means another part of the application took over booting, so onboarding
                // stops here. False moves onboarding forward.
                if (param3) {
                    Timber.d("Boot Flow Rerouted by Application Manager. Handing off Control...")
                }
                else {
                    Timber.d("Continuing Onboarding...")
                    param2.goForward()
                }
            }
            16 -> {
                val param2 = target as ButtonGutterModel
                val param3 = param as CommandError
                DialogUtil.showError(param3)
                // The button is set back to idle after the error dialog is shown.
                param2.markIdle()
            }
            17 -> {
                val param2 = target as WebJSHooks
                val param3 = param as Boolean
                Timber.d("Confirmation Dialog Selection: [$param3]")
                // Passes the user's confirmation choice through to the page's JavaScript
                // functions.
                param2.jsFunctions.confirmComplete(param3)
            }
            18 -> {
                val param2 = target as HtmlBlocksComponent
                val param3 = param as ImageComponent
                // Passes the loaded image component to its HTML blocks component.
                param2.onImageLoaded(param3)
            }
            else -> {
                val param2 = target as BaseComponent<*, *>
                val local0 = param as Int
                // The animation change is applied only when the root view exists and no animation
                // is currently playing. Otherwise it is dropped, not queued.
                if(param2.hasRootView() && !param2.model.isAnimationPlaying) {
                    param2.onAnimationChanged(local0);
                }
            }
        }
    }
}
