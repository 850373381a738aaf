/*
 * Holds many unrelated screen callbacks in one consumer class, keyed by caseIndex. Each case first
 * casts target and param to the types that case needs, so a mismatched pairing of index, target
 * and input fails with ClassCastException before any work runs. Several cases pass new consumers
 * or actions built on the same target with fixed indices into dialogs, broadcasts or contact
 * fetching, so those indices tie this class to those other dispatch classes. Any index without its
 * own case falls through to a spinner toggle on a BaseComponent.
 */
package app.dispatch

import android.os.Bundle

import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.detail.components.MemberAttributionCardComponent
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.api.SpaceUpdatedEvent
import com.syrino.android.features.midetec.presenters.network.pusher.events.FlexSpacePusherEventListener
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.presenters.utils.PhoneContactsHandler
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch4.ConsumerBridge
import app.actions2.NavigationAction
import app.feature.helpers.MultiAction
import app.callbacks6.ErrorConsumer
import app.actions4.ComponentAction
import app.consumers5.SwitchedActionRunner
import app.fragments.actions.MultiCallback
import app.callbacks3.DispatchConsumer as ContactListConsumer
import app.dispatch7.BoundConsumer as ContactErrorConsumer

import java.io.Serializable
import java.util.Objects

/**
 * Consumer shared by several screens; [caseIndex] picks the callback body that runs against [target].
 */
class UiCallbackConsumer(
    val target: Any,
    val caseIndex: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * accept only forwards this instance and the input to ConsumerBridge.dispatch; the case bodies
     * live in acceptThrows.
     */
    override fun accept(param: Any?) = ConsumerBridge.dispatch(this, param)

    override fun acceptThrows(param: Any?) {
        // The index is fixed at construction and picks exactly one branch for every call on this
        // instance.
        when (caseIndex) {
            0 -> {
                target as DeepLinkContext
                param as CommandError
                target.signalError(param)
            }
            1 -> {
                target as BaseConversationDetailFragment
                param as Int
                // The avatar bar model is marked dirty and then idle, in that order; the Int input
                // itself is not read.
                val model = target.avatarBarComponent.model
                model.markDirty()
                model.markIdle()
            }
            2 -> {
                target as ConversationListFragment
                param as IconGutterModel
                // The gutter model only triggers the call; the search term comes from the
                // fragment's own search bar.
                target.openConversationMember(target.searchBarComponent.model.searchTerm)
            }
            3 -> {
                target as GifPickerPopup
                param as CommandError
                // Refreshing is switched off only when it is currently on, and the error dialog is
                // shown in either case.
                if (target.recyclerComponent.isRecyclerRefreshing) {
                    target.recyclerComponent.toggleRecyclerRefreshing(false)
                }
                DialogUtil.showError(param, NavigationAction.SHOW_GIF_PICKER_BACK)
            }
            4 -> {
                target as BaseDraft
                param as Command<*>
                // Stores the command on the draft; no other work is done here.
                target.command = param
            }
            5 -> {
                target as MemberAttributionCardComponent
                param as CommandError
                target.onFetchError()
            }
            6 -> {
                target as ContextualFeedFragment
                param as TextGutterModel
                // A direction of -1 asks whether the feed can scroll upward, so a feed already at
                // the top is left alone.
                if (target.feedComponent.canScrollVertically(-1)) {
                    target.feedComponent.scrollToTop()
                }
            }
            7 -> {
                target as PostFragment
                param as Bundle
                // If the key is missing or holds another type, the safe cast yields null and the
                // draft is not touched.
                val value = param["Key::video_transcoding_finished_data"]
                (value as? VideoTranscodingFinishedData)?.let {
                    target.currentDraft.updateAssetStatusByRealtimeEvent(it)
                }
            }
            8 -> {
                target as FlexSpacePusherEventListener
                param as FlexSpace
                // The refreshed space is already in the repository's cache; listeners on the bus
                // get the event in the listener's scope.
                target.bus.send(SpaceUpdatedEvent(param), target.scope)
            }
            9 -> {
                target as InviteFragment
                param as NavigationButtonModel
                Analytics.sendSpaceEvent("clicked invite from contacts", "click", "button", "invite_from_contacts", target.spaceId)
                // The acknowledge dialog receives an action built on this fragment with index 5.
                val acknowledgeRequestAction = ComponentAction(target, 5)
                DialogUtil.showImportContactsAcknowledgeDialog(acknowledgeRequestAction)
            }
            10 -> {
                target as InviteSpeakerFragment
                param as ButtonGutterModel
                // The button is marked busy before the invite request starts; both callbacks are
                // built on the same button, with indices 6 and 8.
                param.markBusy()
                target.broadcast.inviteAttendees(
                    target,
                    target.selectedAttendees.memberList,
                    SwitchedActionRunner(param, 6),
                    MultiCallback(param, 8)
                )
            }
            11 -> {
                target as LiveBroadcastFragment
                param as LegacyButtonModel
                // The participants screen is created from the fragment's live broadcast; the
                // button model input is not read.
                LiveSpaceParticipantsFragment.create(target.liveBroadcast).show()
            }
            12 -> {
                val adapter = target as SpaceMembersListFragment.RecyclerViewAdapter
                @Suppress("UNCHECKED_CAST")
                param as ListData<MemberData>
                // Only the items of the list are passed on; an empty list is passed on as is.
                Objects.requireNonNull(adapter).onFetchSuccess(
                    param.items
                )
            }
            13 -> {
                target as CreditCardComposite
                param as String
                // The incoming string is stored unchanged as the card CVC.
                target.cardModel.cardCvc = param
            }
            14 -> {
                target as BaseAboutPlanFragment<*>
                param as PlanData
                target.selectedPlan = param
            }
            15 -> {
                target as SettingsChatFragment
                param as SettingsSwitchModel
                // The private chat setting changes on the current user first and is then committed
                // with a no-op success action and an error consumer named for private chat.
                User.current().togglePrivateChat(param.toggled, true)
                Objects.requireNonNull(target)
                val user = User.current()
                val mainActivity: MainActivity = MBApplication.getMainActivity()
                user.commitChanges(mainActivity, MultiAction.NO_OP, ErrorConsumer.ignorePrivateChat)
            }
            16 -> {
                target as WebJSHooks
                param as Boolean
                // True starts a fetch of contact mail addresses with success and error consumers
                // built on these hooks with index 17; false only resets the contacts status.
                if (param) {
                    PhoneContactsHandler.fetchContactMailList(
                        FragmentNavigator.getCurrentFragment(),
                        ContactListConsumer(target, 17),
                        ContactErrorConsumer(target, 17)
                    )
                } else {
                    target.jsFunctions.resetContactsStatus()
                }
            }
            else -> {
                // Reached for every index above 16 and for any negative index.
                target as BaseComponent<*, *>
                param as Boolean
                // The spinner is toggled only while the component has a root view; otherwise the
                // call does nothing.
                if (target.hasRootView()) {
                    target.onShowSpinner(param)
                }
            }
        }
    }
}
