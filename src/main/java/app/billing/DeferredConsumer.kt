/*
 * Holds a target object and an integer kind, and for each accepted value runs a body chosen by
 * kind inside acceptThrows. That body casts both target and the value t to the types that kind
 * expects. accept passes every value through ConsumerBridge.dispatch along with this instance and
 * does not run a body itself. The class is Serializable, so target and kind must be kept together.
 * A kind whose target or value has the wrong type throws ClassCastException. Any kind outside 0–16
 * falls to the else branch, which treats target as an MNResponder of IconGutterModel to Boolean.
 */
package app.billing

import android.content.Intent
import android.text.InputFilter
import app.callbacks.CallbackAction
import app.dispatch4.ConsumerBridge
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.LinkedInTokenData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.feed.models.MiveRoCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.invite.screens.WelcomeFragment
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.screens.AlertNetworkListSentFragmentModel
import com.syrino.android.features.onboarding.screens.SSOAuthFragmentModel
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.InternalSelectWalletFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Serializable [MNConsumer] that runs one of several callback bodies on [target]
 * with the accepted value, selected by [kind].
 */
class DeferredConsumer(
    val target: Any,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Every kind, unknown ones included, gives ConsumerBridge.dispatch this instance together with
     * the raw value t.
     */
    override fun accept(t: Any?) {
        when (kind) {
            0 -> ConsumerBridge.dispatch(this, t)
            1 -> ConsumerBridge.dispatch(this, t)
            2 -> ConsumerBridge.dispatch(this, t)
            3 -> ConsumerBridge.dispatch(this, t)
            4 -> ConsumerBridge.dispatch(this, t)
            5 -> ConsumerBridge.dispatch(this, t)
            6 -> ConsumerBridge.dispatch(this, t)
            7 -> ConsumerBridge.dispatch(this, t)
            8 -> ConsumerBridge.dispatch(this, t)
            9 -> ConsumerBridge.dispatch(this, t)
            10 -> ConsumerBridge.dispatch(this, t)
            11 -> ConsumerBridge.dispatch(this, t)
            12 -> ConsumerBridge.dispatch(this, t)
            13 -> ConsumerBridge.dispatch(this, t)
            14 -> ConsumerBridge.dispatch(this, t)
            15 -> ConsumerBridge.dispatch(this, t)
            16 -> ConsumerBridge.dispatch(this, t)
            else -> ConsumerBridge.dispatch(this, t)
        }
    }

    /**
     * For each kind, t is cast to the value type that kind expects, so a value of another type
     * throws before any work is done.
     */
    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> (target as SpaceAboutNavigationBuilder).intentConsumer.accept(t as Intent)
            1 -> {
                val fragment = target as BaseConversationDetailFragment
                val _model = t as TextGutterModel
                // Opens the member list screen for the fragment's conversation, passing both the
                // conversation id and its member count.
                ConversationMemberFragment.create(
                    spaceId = fragment.conversation.getId(),
                    memberCount = fragment.conversation.getMemberCount()
                ).show()
            }
            // The Int in t is handed to the fragment's success consumer for fetching the next page
            // of member presence.
            2 -> (target as PairConversationDetailFragment).getMemberPresenceFetchNextOnSuccess().accept(t as Int)
            3 -> {
                val component = target as ComposerToolbarComponent
                val hashtagData = t as HashtagData
                // Changes the HashtagData object in place. For example, text "kotlin" becomes
                // "#kotlin" before any consumer sees it.
                hashtagData.text = "#" + hashtagData.text
                val consumer = (component.getModel() as ComposerToolbarComponentModel).onHashtagSuggestionSelected
                // When no suggestion consumer is set, the selection is not forwarded, but the
                // analytics event below is still sent.
                if (consumer != null) {
                    consumer.accept(hashtagData)
                }
                // Highlighted wins over trending: a hashtag that is both highlighted and trending
                // is reported as highlighted_hashtag. One that is neither is reported as
                // neutral_hashtag.
                Analytics.sendEvent(
                    if (hashtagData.isHighlighted) "select dropdown highlighted_hashtag"
                    else if (hashtagData.isTrending) "select dropdown trending_hashtag"
                    else "select dropdown neutral_hashtag",
                    "click", "hashtag_dropdown",
                    (component.getModel() as ComposerToolbarComponentModel).analyticsContext.screenName
                )
            }
            4 -> {
                val miveRoCard = target as MiveRoCard
                val _model = t as MediaAttachmentModel
                // The image dialog is built from the card's large-scale image URL.
                ViewImageDialog.createUsingUrl(miveRoCard.getLargeScaleImageUrl()).show()
            }
            5 -> (target as PostNavigationBuilder).onFailure(t as CommandError)
            6 -> {
                val fragment = target as PinnedFeedFragment
                val _model = t as TextGutterModel
                (fragment as BaseFeedFragment).feedComponent.scrollToTop()
            }
            7 -> {
                val fragment = target as WelcomeFragment
                val _model = t as LegacyButtonModel
                // If the current user can privately chat with the referrer, a pair conversation
                // opens. Otherwise the referrer's profile opens. Each path sends its own analytics
                // event tagged with the current network id.
                if (User.current().isPrivateChatEnabled(fragment.referredBy)) {
                    Analytics.sendSpaceEvent("clicked invitee welcome modal say hello button", "click", "button", "clicked_invitee_welcome_say_hello", Network.current().id)
                    PairConversationDetailFragment.launchForMember(fragment.referredBy)
                } else {
                    Analytics.sendSpaceEvent("clicked invitee welcome modal view profile button", "click", "button", "clicked_invitee_welcome_say_hello", Network.current().id)
                    ProfileFragment.createForUser(fragment.referredBy.id).show()
                }
            }
            8 -> {
                val liveSpace = target as LiveSpace
                val space = t as OwnableSpace
                // There are three outcomes. A member who created the live space gets the takeover
                // and rejoin dialog. Any other member gets the broadcast dialog. A non-member gets
                // the join-owning-space dialog, with CallbackAction(liveSpace, 3) as the
                // follow-up. The loading dialog is closed on every path before the next dialog
                // appears.
                if (space.isMember) {
                    if (User.current().id == liveSpace.creatorId) {
                        LoadingDialog.close()
                        LiveBroadcastDialog.showTakeoverRejoinLivestreamDialog(liveSpace)
                    } else {
                        LoadingDialog.close()
                        LiveBroadcastDialog.create(liveSpace).show()
                    }
                } else {
                    LoadingDialog.close()
                    DialogUtil.showJoinOwningSpaceDialog(space, CallbackAction(liveSpace, 3))
                }
            }
            // Only the items of the fetched list page reach the adapter; the rest of the ListData
            // is dropped.
            9 -> (target as GeneralMembersListFragment.RecyclerViewAdapter).onFetchSuccess((t as ListData<*>).items)
            10 -> (target as AlertNetworkListSentFragmentModel).strategy.goForward()
            11 -> {
                val model = target as SSOAuthFragmentModel
                val appSessionResult = t as AppSessionResult
                // The sign-in button is set idle before the result is checked, so it leaves its
                // busy state whether the session succeeded or failed.
                model.ssoSignInButtonViewModel.markIdle()
                if (appSessionResult.isSuccess) {
                    model.goForward()
                } else {
                    // On failure, the original error is shown and the model steps back instead of
                    // forward.
                    DialogUtil.showError(appSessionResult.originalError)
                    model.goBack()
                }
            }
            12 -> {
                // This is an unchecked cast. The token and expiresIn from the LinkedIn data become
                // the two arguments of the bi-consumer, in that order.
                val callback = target as MNBiConsumer<Any?, Any?>
                val linkedInTokenData = t as LinkedInTokenData
                MNCallback.safeInvoke(callback, linkedInTokenData.token, linkedInTokenData.expiresIn)
            }
            // Here target is a function with no arguments, and t does not take part in the call.
            13 -> {
                (target as Function0<*>).invoke()
            }
            14 -> {
                val fragment = target as AddIntroFragment
                val commandError = t as CommandError
                // Clears the saving flag and closes the loading dialog, then shows the error
                // dialog; the fragment itself stays open.
                fragment.saving = false
                LoadingDialog.close()
                DialogHelper.showErrorDialog(commandError)
            }
            15 -> {
                val fragment = target as InternalSelectWalletFragment
                // Stores the chosen wallet, enables the fragment's button and marks it dirty.
                fragment.selectedWallet = t as Wallet
                val model: ButtonModel = fragment.buttonComponent.getModel()
                model.markEnabled()
                model.markDirty()
            }
            16 -> {
                val legacyEditComponent = target as LegacyEditComponent
                val legacyEditModel = t as LegacyEditModel
                // The input type and IME options are reapplied from the component's own settings
                // every time a model is bound.
                legacyEditComponent.inputEditText.setInputType(legacyEditComponent.inputStyle)
                legacyEditComponent.inputEditText.setImeOptions(legacyEditComponent.imeOptions)
                // With a limit, for example inputLimit 140, a LengthFilter(140) caps the text at
                // 140 characters. Without one, the filters are replaced by an empty array, which
                // removes any limit set by an earlier model.
                if (legacyEditModel.hasInputLimit) {
                    legacyEditComponent.inputEditText.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(legacyEditModel.inputLimit)))
                } else {
                    legacyEditComponent.inputEditText.setFilters(arrayOf<InputFilter>())
                }
                // The model's isEnabled flag drives both selectability and focusability together.
                legacyEditComponent.inputEditText.setTextIsSelectable(legacyEditModel.isEnabled)
                legacyEditComponent.inputEditText.setFocusable(legacyEditModel.isEnabled)
            }
            else -> {
                // Used for kinds outside 0–16. The responder is called with the gutter model and
                // false, and its result is cast to Boolean.
                val iconGutterModel = t as IconGutterModel
                if (!(MNCallback.safeInvoke(target as MNResponder<IconGutterModel, Boolean>, iconGutterModel, false) as Boolean)) {
                    // Runs only when the responder's result is false; the app then logs and
                    // performs a back press through FragmentNavigator.
                    Timber.d("Navigation Back (Down Chevron)...")
                    FragmentNavigator.handleBackPressed()
                }
            }
        }
    }
}
