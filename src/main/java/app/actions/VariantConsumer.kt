/*
 * Routes one callback value to one of sixteen behaviours chosen by the variant number. accept
 * passes this object and the value to ConsumerBridge, and the behaviour itself is in acceptThrows.
 * The value is named error, but by variant it is a command error, a list, a deep-link result, a
 * picked file, a live space, an action, a Boolean, or it is ignored. A receiver or value of the
 * wrong type for its variant fails at its cast.
 */
package app.actions

import actions.SpaceFetchUtil
import app.billing.PlanCallbackDispatcher as BillingExceptionConsumer
import app.callbacks.MultiCallback
import app.consumers.ActionCallbackConsumer
import app.consumers5.DispatchConsumer
import app.dialogs.LiveSpaceHelper
import app.dispatch4.ConsumerBridge
import app.dispatch4.ContextAction
import app.dispatch5.ActionConsumer
import app.handlers3.DefaultErrorConsumer
import app.handlers3.DialogEventConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.models.MembershipStatusStep
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.forgotpassword.AlertPasswordSentFragmentModel
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.WebUrls
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable
import java.net.URISyntaxException
import timber.log.Timber

class VariantConsumer(
    private val receiver: Any,
    private val variant: Int
) : MNConsumer<Any?>, Serializable {

    override fun accept(error: Any?) {
        // Every variant, else included, makes the same ConsumerBridge call, so the number only
        // matters inside acceptThrows.
        when (variant) {
            0 -> ConsumerBridge.accept(this, error)
            1 -> ConsumerBridge.accept(this, error)
            2 -> ConsumerBridge.accept(this, error)
            3 -> ConsumerBridge.accept(this, error)
            4 -> ConsumerBridge.accept(this, error)
            5 -> ConsumerBridge.accept(this, error)
            6 -> ConsumerBridge.accept(this, error)
            7 -> ConsumerBridge.accept(this, error)
            8 -> ConsumerBridge.accept(this, error)
            9 -> ConsumerBridge.accept(this, error)
            10 -> ConsumerBridge.accept(this, error)
            11 -> ConsumerBridge.accept(this, error)
            12 -> ConsumerBridge.accept(this, error)
            13 -> ConsumerBridge.accept(this, error)
            14 -> ConsumerBridge.accept(this, error)
            else -> ConsumerBridge.accept(this, error)
        }
    }

    @Throws(URISyntaxException::class)
    override fun acceptThrows(error: Any?) {
        when (variant) {
            // Each branch's bare cast checks the receiver's type and smart-casts it for the
            // following lines. Variant 0 ignores the value and refreshes the FlexSpace whose id is
            // the conversation's id.
            0 -> {
                (receiver as BaseConversationDetailFragment)
                val spaceId = receiver.conversation.id
                SpaceFetchUtil.refreshSpace(
                    FlexSpace.Companion,
                    receiver,
                    spaceId,
                    DefaultErrorConsumer,
                    DialogEventConsumer
                )
            }
            1 -> {
                // The command error is shown with a VariantAction of variant 0 that wraps the
                // receiver, and that action's runThrows passes it to MNCallback.safeInvoke.
                DialogUtil.showError(error as CommandError, VariantAction(receiver as MNAction, 0))
            }
            2 -> {
                (receiver as ComposerToolbarComponent)

                // Mentions stay on only when the list is non-empty and were already toggled. An
                // empty list gives false, and two items with mentionsToggled true give true.
                receiver.toggleMentions(
                    !(error as List<*>).isEmpty() && receiver.model.mentionsToggled
                )
            }
            3 -> {
                (receiver as ProgressButtonComponent)

                (receiver.model as ProgressButtonModel).markIdle()

                // The button goes idle before the result is checked, so this happens on success
                // and failure alike. Only a failure is logged and shown as an error dialog.
                if (!(error as DeepLinkResult).isSuccess) {
                    Timber.d("Navigation Failure: %s", error.originalError.message)
                    DialogHelper.showErrorDialog(error.originalError)
                }
            }
            4 -> {
                (receiver as LargeSegmentPromptCard)
                // The value must be an MNAction, and it is wrapped in ActionCallbackConsumer
                // variant 3 for the fetch.
                receiver.completeSuggestedMembersModel.fetchNext(
                    FragmentNavigator.getCurrentFragment(),
                    ActionCallbackConsumer(error as MNAction, 3),
                    RxUtil.getEmptyConsumer()
                )
            }
            5 -> {
                (receiver as PinnedFeedFragment)

                // This ignores the value and opens a web page titled from settings_template with
                // the space name, at the pinned-type settings URL for this space and pin type.
                WebUiNavigator
                    .inSpace(receiver.space)
                    .custom(
                        MNString.fromStringRes(
                            R.string.settings_template,
                            receiver.space.name
                        ),
                        WebUrls.pinnedTypeSettings(receiver.space, receiver.pinType)
                    )
                    .show()
            }
            6 -> {
                (receiver as PostFragment)
                val model = receiver.composerComponent.model
                // The picked file becomes the draft's pending asset, which is then uploaded.
                model.draftPost.setPendingAsset(error as LocalFileInfo)
                model.draftPost.uploadAsset(
                    receiver,
                    ContextAction(model, receiver, 4),
                    BillingExceptionConsumer(model, 9)
                )
            }
            7 -> {
                (receiver as LiveBroadcastFragment)
                // The live space is stored on the broadcast first because the join call reads it
                // back from there.
                receiver.liveBroadcast.liveSpace = error as LiveSpace
                LiveSpaceHelper.joinAsAttendee(
                    receiver.liveBroadcast.liveSpace,
                    receiver,
                    onSuccess = ActionConsumer(receiver, 6),
                    onError = DispatchConsumer(receiver, 12)
                )
            }
            // A null value is allowed here because the cast is to a nullable CommandError.
            8 -> {
                (receiver as GeneralMembersListFragment.RecyclerViewAdapter).onFetchFail(error as CommandError?)
            }
            9 -> {
                (receiver as AlertPasswordSentFragmentModel)
                // This ignores the value and signs in again with the onboarding credentials,
                // reporting through MultiCallback variant 9 on the same receiver.
                AppSession.intermediateSignIn(
                    receiver.handler,
                    Onboarding.userCredentials,
                    MultiCallback(receiver, 9)
                )
            }
            // This ignores the value and runs the step again.
            10 -> {
                (receiver as MembershipStatusStep)
                receiver.execute()
            }
            11 -> {
                (receiver as PlanAboutLauncher.BundleNavigationBuilder)
                receiver.onFailure(error as CommandError?)
            }
            // This ignores the value and opens the About popup for this space, with the plan about
            // page skipped and bundled product mode on.
            12 -> {
                (receiver as OwnableSpace)
                Timber.d("Showing Space About UI (Bundled Product Mode)...")
                ContentController.selectSpaceForAboutPopup(receiver)
                    .withForceSkipPlanAboutPage(true)
                    .withBundledProductMode(true)
                    .go()
            }
            13 -> {
                (receiver as ProfileFragment)
                // This ignores the value and opens profile editing with argument 0.
                receiver.launchProfileEdit(0)
            }
            14 -> {
                (receiver as WebFragment)

                // Only a failed deep link is logged and shown as a load error. A successful one
                // does nothing.
                if (!(error as DeepLinkResult).isSuccess) {
                    Timber.d("Failed to handle the deep link: " + error.originalError)
                    (receiver as WebFragment).showLoadError(null)
                }
            }
            else -> {
                (receiver as BaseContainerDialog)
                // The value must be a non-null Boolean. The dialog closes only when it is false
                // and outside-click dismissal is allowed, and dismissing is then turned off after
                // this one dismissal.
                if (!(error as Boolean)
                    && receiver.dismissOnOutsideClick()
                ) {
                    receiver.dismiss()
                    receiver.enableDismiss(false)
                }
            }
        }
    }
}
