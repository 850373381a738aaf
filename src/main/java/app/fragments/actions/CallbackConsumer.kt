/*
 * Routes callbacks from many screens through one serializable consumer. The constructor stores a
 * receiver object and a method index. acceptThrows casts that receiver and the incoming argument
 * to the types the chosen branch expects, then runs that branch's body. Several branches build
 * further callbacks, such as ConsumerForwarder, ErrorForwardingConsumer and DeferredAction, around
 * the same receiver or argument, so one index can set up a chain of follow-up calls. If the
 * receiver's type does not match the index, the first cast fails with a ClassCastException.
 */
package app.fragments.actions

import com.syrino.android.features.media.data.LocalFileInfo
import app.action.ErrorForwardingConsumer
import app.actions.CallbackAction
import app.events.DeferredAction
import app.dispatch4.ConsumerBridge
import app.dispatch4.DispatchAction2 as OnboardingCallback
import app.handlers2.ActionDispatcher as HandlerAction
import app.handlers3.InviteConsumer
import app.live.callbacks.LiveJoinAction as LiveCallbackAction
import app.live.callbacks.LiveFragmentAction
import app.billing.DeferredAction as RunnableAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.components.cards.LiveSpacePreviewComponent
import com.syrino.android.features.live.components.cards.LiveSpacePreviewModel
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.component.SocialSignInButtonModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.PlanSelectionFragment
import com.syrino.android.features.onboarding.screens.authentication.signin.SignInFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.signup.strategy.PrivateNetworkSignUpFragmentModel
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.webui.WebChrome
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber
import app.fragments.actions.FragmentActionRunner as ContainerAction

// `method` selects which of the merged callback bodies runs.
class CallbackConsumer(val self: Any?, val method: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Every branch, including else, makes the same ConsumerBridge.accept call with this consumer
     * and the argument, so method does not change what accept does. The parameter named self hides
     * the property of the same name.
     */
    override fun accept(self: Any?) {
        when (this.method) {
            0 -> ConsumerBridge.accept(this, self)
            1 -> ConsumerBridge.accept(this, self)
            2 -> ConsumerBridge.accept(this, self)
            3 -> ConsumerBridge.accept(this, self)
            4 -> ConsumerBridge.accept(this, self)
            5 -> ConsumerBridge.accept(this, self)
            6 -> ConsumerBridge.accept(this, self)
            7 -> ConsumerBridge.accept(this, self)
            8 -> ConsumerBridge.accept(this, self)
            9 -> ConsumerBridge.accept(this, self)
            10 -> ConsumerBridge.accept(this, self)
            11 -> ConsumerBridge.accept(this, self)
            12 -> ConsumerBridge.accept(this, self)
            13 -> ConsumerBridge.accept(this, self)
            14 -> ConsumerBridge.accept(this, self)
            else -> ConsumerBridge.accept(this, self)
        }
    }

    /**
     * Indices 0 through 14 each have a branch. Any other value, including negatives, falls to the
     * WebChrome branch. Each branch casts the stored self and the incoming arg first, so a
     * mismatched pair throws before any work is done.
     */
    override fun acceptThrows(arg: Any?) {
        when (method) {
            0 -> {
                val r = self as MainContainerFragment
                val child = arg as PlaceholderFragment
                // Passes the placeholder child to ensureFlexSpaceCollections, with
                // FragmentActionRunner index 0 on the same container as the success callback and
                // the shared InviteConsumer.containerError as the error callback.
                r.ensureFlexSpaceCollections(child, ContainerAction(r, 0), InviteConsumer.containerError)
            }
            1 -> {
                val r = self as AboutNetworkFragment
                val arg = arg as MNConsumer<Any?>
                // Requests the space's members with the "hosts_moderators" option, passing 1 and
                // 10 as the numeric arguments. The result and error callbacks, ConsumerForwarder
                // index 1 and ErrorForwardingConsumer index 0, are both built around the caller's
                // consumer.
                NetworkPresenter.getSpaceAllMembers(
                    r, r.space.id, 1, 10,
                    null,
                    MemberQueryOptions.create("hosts_moderators"),
                    null, null,
                    ConsumerForwarder(arg, 1),
                    ErrorForwardingConsumer(arg, 0)
                )
            }
            2 -> {
                val r = self as BaseConversationDetailFragment
                val model = arg as ComposerBarModel
                // If the model is already busy, the tap is ignored. Otherwise markBusy runs before
                // any dialog or send, so a repeated tap in that time does nothing. Nothing in this
                // branch clears the busy flag.
                if (!model.isBusy) {
                    Timber.d("Composer Commit Button Clicked...")
                    model.markBusy()
                    // If the paired member is on the current user's blacklist, a warning dialog is
                    // shown instead of sending: confirming runs DeferredAction index 2 and
                    // declining runs CallbackAction index 0 on the model. With no paired member,
                    // the elvis branch sends at once; a member who is not blacklisted also sends
                    // at once.
                    r.conversation.pairedMember?.also { remoteMember ->
                        if (AppSession.currentUser.hasBlacklistedMember(remoteMember.id)) {
                            val yes = DeferredAction(r, model, 2)
                            val no = CallbackAction(model, 0)
                            DialogUtil.showChatBlockedMemberWarning(remoteMember, yes, no)
                        } else {
                            r.sendComposerMessage(model)
                        }
                    } ?: r.sendComposerMessage(model)
                }
            }
            3 -> {
                val r = self as ConversationListFragment
                val arg = arg as AvatarBarModel
                // The tapped avatar model is not read. The member to open comes from the current
                // search term in the fragment's search bar.
                r.openConversationMember(r.searchBarComponent.model.searchTerm)
            }
            4 -> {
                val r = self as EventInfoComposite
                val arg = arg as EventPassData
                // Closes the loading dialog first, then calls performAction. The EventPassData
                // value itself is not read.
                LoadingDialog.close()
                r.performAction()
            }
            5 -> {
                val r = self as FeedComposite
                val arg = arg as CommandError
                // On a command error, the only effect is turning off the recycler's refreshing
                // state. The error is not shown or logged here.
                r.recyclerComponent.toggleRecyclerRefreshing(false)
            }
            6 -> {
                val r = self as InviteFragment
                val arg = arg as ReferralLinkData
                // The link is stored on the fragment before it is copied into the clipboard model.
                // markDirty follows setTextToCopy, and the share content is rebuilt last, with
                // false, after the new link is in place.
                r.referralLink = arg.referralLink
                val model = r.clipboardField.model
                model.setTextToCopy(r.referralLink)
                model.markDirty()
                r.shareContent = r.buildShareContent(false)
            }
            7 -> {
                val r = self as LiveSpacePreviewComponent
                val model = arg as LiveSpacePreviewModel
                // The dialog uses the live space from the component's own model, not from the
                // model passed in as the argument.
                val model1 = r.model as LiveSpacePreviewModel
                LiveBroadcastDialog.show(model1.cardModel.liveSpace)
            }
            8 -> {
                val r = self as LiveBroadcastFragment
                val arg = arg as CommandError
                // Status 500 shows the unable-to-start dialog with LiveJoinAction index 1 and
                // billing DeferredAction index 6. Status 402 shows the host limit dialog with the
                // error, ActionDispatcher index 3 and LiveFragmentAction. Any other status goes to
                // speakerErrorConsumer, so a 402 never reaches it.
                if (arg.isStatus(500)) DialogUtil.showUnableStartLivestream(LiveCallbackAction(r, 1), RunnableAction(r, 6))
                else if (arg.isStatus(402)) DialogUtil.showBoostReachedLimitToHost(arg, HandlerAction(r, 3), LiveFragmentAction(r))
                else r.speakerErrorConsumer.accept(arg)
            }
            9 -> {
                val r = self as PlanSelectionFragment
                val arg = arg as MNConsumer<Any?>
                // Requests bundles with external bundles included for the id of
                // Network.intermediate(true). Results go through ConsumerForwarder index 3 and
                // errors through ErrorForwardingConsumer index 1, both built around arg.
                NetworkPresenter.getBundles(
                    r,
                    BundleQueryOptions().withExternalBundles(Network.intermediate(true).id),
                    ConsumerForwarder(arg, 3),
                    ErrorForwardingConsumer(arg, 1)
                )
            }
            10 -> {
                val r = self as SignInFragmentModel
                val model = arg as SocialSignInButtonModel
                // Starts FACEBOOK_AUTH with NONE as the screen and COMPLETION as the following
                // strategy. The button model is cast but not read.
                r.beginBypassStrategy(
                    OnboardingStrategy.FACEBOOK_AUTH,
                    OnboardingScreen.NONE,
                    OnboardingStrategy.COMPLETION
                )
            }
            11 -> {
                val r = self as PrivateNetworkSignUpFragmentModel
                val model = arg as SocialSignInButtonModel
                // Starts GOOGLE_AUTH through the callback form, passing DispatchAction2 index 6 on
                // the same model. It does not use the three-argument form seen at index 10.
                r.beginBypassStrategyWithCallback(OnboardingStrategy.GOOGLE_AUTH, OnboardingCallback(r, 6))
            }
            12 -> {
                val r = self as BaseAboutPlanFragment<*>
                val model = arg as LegacyButtonModel
                // Buys the fragment's leftPlan with the tapped button model.
                r.onBuyButtonClicked(model, r.leftPlan)
            }
            13 -> {
                val r = self as PersonalLinksEditFragment
                val arg = arg as Boolean
                // Validation runs only when the Boolean is false; true does nothing.
                if (!arg) {
                    r.validateItems()
                }
            }
            14 -> {
                val r = self as SettingsPlanFragment
                val model = arg as LegacyButtonModel
                // Opens the cancel screen built from the plan fragment's bundle. The button model
                // is not read.
                FragmentNavigator.showFragment(SettingsCancelFragment.create(r.bundle))
            }
            else -> {
                // Reached for index 15 and every value not listed above. The unchecked cast
                // assumes the optional holds LocalFileInfo, which the earlier cast to
                // MNOptional<*> cannot check.
                val r = self as WebChrome
                val arg = arg as MNOptional<*>
                @Suppress("UNCHECKED_CAST") r.onFileChosenValidated(arg as MNOptional<LocalFileInfo>)
            }
        }
    }
}
