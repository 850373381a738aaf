/*
 * ConsumerDispatch is a serializable MNConsumer that pairs a target object with an integer kind
 * and decides what to do with each incoming value. accept forwards this and the value to
 * ConsumerBridge.accept, and acceptThrows does the per-kind work: it casts target, and usually the
 * value o, to the types that kind expects. The steps cover opening a member profile, posting a
 * fragment result, playing a header video, handling post menu results, handling live broadcast
 * errors, starting onboarding bypasses, switching networks, forwarding payment callbacks and
 * closing the SSO profile dialog. Kinds 0 to 13 are listed, and any other kind falls to the SSO
 * branch. Nothing checks these casts, so a wrong pairing or a null o where a non-null type is
 * expected throws.
 */
package app.dispatch

import androidx.recyclerview.widget.RecyclerView
import app.dispatch4.ConsumerBridge
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CardUpdateData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.course.screens.LockedContentFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.live.components.cards.LiveSpacePreviewGalleryComponent
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.onboarding.component.SocialSignInButtonModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.authentication.signin.SignInFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.signup.strategy.PrivateNetworkSignUpFragmentModel
import com.syrino.android.features.onboarding.screens.searchnetwork.SearchNetworkResultComponent
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.features.payments.data.StripePayload
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.SSOProfileDialog
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable
import app.callbacks6.ResultHandler
import app.onboarding.callbacks3.OnboardingDispatchConsumer
import timber.log.Timber

class ConsumerDispatch(
    val target: Any,
    val kind: Int
) : MNConsumer<Any?>, Serializable
{
    // The per-kind work is not done here but in acceptThrows, which MNConsumer declares.
    override fun accept(o: Any?) =
        ConsumerBridge.accept(this, o)

    override fun acceptThrows(o: Any?)
    {
        when (kind)
        {
            0 ->
            {
                val instance = target as DeepLinkContext
                // o must be a MemberData, and it is read through its PersonThinData type. Its id
                // opens the profile, and only then is the deep link reported as successful.
                val personThinData: PersonThinData = o as MemberData
                Timber.d("Launching Member Profile %s", personThinData.id)
                FragmentNavigator.showFragment(ProfileFragment.createForUser(personThinData.id))
                instance.signalSuccess()
            }
            1 ->
            {
                // Here target is a String title and o a Boolean. The result is posted under that
                // title, then the current fragment is asked to update its view when ready.
                val title = target as String
                val selectedValues = o as Boolean
                MBFragment.postResult(title, selectedValues)
                FragmentNavigator.getCurrentFragment().updateViewWhenReady()
            }
            2 ->
            {
                val lockedContentFragment = target as LockedContentFragment
                lockedContentFragment.space.headerVideo.url
                // The VideoSource is built from the space's header video and launched with the
                // locked content fragment as host.
                VideoManager.launch(lockedContentFragment,
                    VideoSource.createFromHeader(lockedContentFragment.space.headerVideo))
            }
            3 ->
            {
                val postDetailFragment = target as PostDetailFragment
                val result = o as MoreMenuResult
                // Only menu actions 1, 2, 6, 7 and 8 are handled, and any other value does
                // nothing. Action 1 refreshes the whole list, action 2 scrolls to the comment, and
                // action 6 opens the post card in a PostFragment.
                when (result.menuAction)
                {
                    1 -> postDetailFragment.recyclerAdapter.notifyDataSetChanged()
                    2 -> postDetailFragment.goScrollToComment()
                    6 -> PostFragment.fromPostCard(postDetailFragment.postCard)
                        .show()
                    // Actions 7 and 8 share one path: the draft comment is cleared before
                    // navigating back.
                    7, 8 -> {
                        DraftComment.clear()
                        FragmentNavigator.handleBackPressed()
                    }
                }
            }
            4 ->
            {
                val inviteFragment = target as InviteFragment
                val model = o as RewardStatusModel
                // The user level screen opens for the invite fragment's spaceId.
                UserLevelFragment.create(inviteFragment.spaceId)
                    .show()
            }
            5 ->
            {
                val liveSpacePreviewGalleryComponent =
                    target as LiveSpacePreviewGalleryComponent
                // o is the adapter position of the removed item. If the recycler model has no
                // adapter, the removal notice is skipped.
                val intValue = o as Int

                val adapter: RecyclerView.Adapter<*>? = (liveSpacePreviewGalleryComponent.recyclerComponent
                    .model as RecyclerModel).adapter
                adapter?.notifyItemRemoved(intValue)
                // For a single-card gallery, the recycler model is also marked dirty after the
                // item removal is reported.
                if (liveSpacePreviewGalleryComponent.model
                        .cardModel.isSingleCard
                )
                {
                    liveSpacePreviewGalleryComponent.recyclerComponent
                        .model.markDirty()
                }
            }
            6 ->
            {
                val liveBroadcastFragment = target as LiveBroadcastFragment
                val commandError = o as CommandError
                // Status 424 is checked first, then 422, and every other status goes to the
                // fragment's speakerErrorConsumer. For example, a 422 error shows the limit dialog
                // with the fragment's onDismiss as its dismiss callback.
                if (commandError.isStatus(424))
                {
                    liveBroadcastFragment.endBroadcast()
                }
                else if (commandError.isStatus(422))
                {
                    DialogUtil.showBoostReachedLimitForMemberJoin(
                        commandError,
                        liveBroadcastFragment.onDismiss
                    )
                }
                else
                {
                    liveBroadcastFragment.speakerErrorConsumer.accept(commandError)
                }
            }
            7 ->
            {
                val signInFragmentModel = target as SignInFragmentModel
                val socialSignInButtonModel = o as SocialSignInButtonModel
                // The bypass always starts with the same three constants: a strategy, the NONE
                // screen and COMPLETION as the following strategy.
                signInFragmentModel.beginBypassStrategy(
                    OnboardingStrategy.LINKEDIN_AUTH,
                    OnboardingScreen.NONE,
                    OnboardingStrategy.COMPLETION
                )
            }
            8 ->
            {
                val privateNetworkSignUpFragmentModel =
                    target as PrivateNetworkSignUpFragmentModel
                val signInButtonModel = o as SocialSignInButtonModel
                // After the bypass the same step as Google's sign-up runs (DispatchAction2 kind 6).
                privateNetworkSignUpFragmentModel.beginBypassStrategyWithCallback(
                    OnboardingStrategy.FACEBOOK_AUTH,
                    app.dispatch4.DispatchAction2(privateNetworkSignUpFragmentModel, 6)
                )
            }
            9 ->
            {
                val searchNetworkResultComponent =
                    target as SearchNetworkResultComponent
                val network = o as Network
                // There are three cases, tried in order. The current network relaunches the app
                // core with false. A network saved in AppConfig switches with
                // SHOW_SEARCH_NETWORK_ERROR as the result handler. Any other network starts
                // onboarding through an intermediate session.
                if (network.isCurrentNetwork())
                {
                    Timber.d("Switching back to Current Network...")
                    App.launchAppCore(false)
                }
                else if (AppConfig.hasSavedNetwork(network.id))
                {
                    App.switchToNetwork(
                        searchNetworkResultComponent, network.id,
                        ResultHandler.SHOW_SEARCH_NETWORK_ERROR
                    )
                }
                else
                {
                    Timber.d("Starting Onboarding for %s", network.name)
                    // The dark loading dialog is shown before the session call, and
                    // SESSION_RESULT_CONSUMER receives the result.
                    LoadingDialog.showDark()
                    AppSession.setIntermediateNetwork(
                        searchNetworkResultComponent, network.id,
                        OnboardingDispatchConsumer.SESSION_RESULT_CONSUMER
                    )
                }
            }
            10 ->
            {
                val buttonModel = target as ButtonModel
                val commandError = o as CommandError
                // The button goes back to idle before the error dialog appears.
                buttonModel.markIdle()
                DialogUtil.showError(commandError)
            }
            11 ->
            {
                val stripePayload = target as StripePayload
                val cardUpdateData = o as CardUpdateData
                // Only the card field of the update is passed on to onCardSuccess.
                stripePayload.onCardSuccess.accept(cardUpdateData.card)
            }
            12 ->
            {
                val creditCardComposite = target as CreditCardComposite
                val str = o as String
                // The incoming string becomes the name on the card model.
                creditCardComposite.cardModel.setName(str)
            }
            13 ->
            {
                val baseAboutPlanFragment = target as BaseAboutPlanFragment<*>
                val legacyButtonModel = o as LegacyButtonModel
                // The clicked button and the fragment's rightPlan are passed together to the buy
                // handler.
                baseAboutPlanFragment.onBuyButtonClicked(
                    legacyButtonModel, baseAboutPlanFragment.rightPlan
                )
            }
            else ->
            {
                // This default branch takes every kind outside 0 to 13, with target an
                // SSOProfileDialog and o an AppSessionResult.
                val ssoProfileDialog = target as SSOProfileDialog
                val appSessionResult = o as AppSessionResult
                // The loading dialog closes whether the session result succeeded or failed.
                LoadingDialog.close()
                if (appSessionResult.isSuccess)
                {
                    // On success, the root view runs slide_out_bottom with 200 as its duration
                    // argument, and the dialog is dismissed in the callback passed with it. On
                    // failure, the original error is shown instead.
                    AnimationHelper.runAnimation(
                        ssoProfileDialog.mRootView, { ssoProfileDialog.dismiss() },
                        R.anim.slide_out_bottom, 200
                    )
                }
                else
                {
                    DialogHelper.showErrorDialog(appSessionResult.originalError)
                }
            }
        }
    }
}
