/*
 * Runs one of twenty callbacks against a captured target object, selected by serializedIndex. Each
 * branch casts serializedTarget to the screen, component or model it was built for, and casts t to
 * the value that callback receives. The branches cover navigation (profiles, video playback, the
 * billing upgrade page, web URLs), resetting busy or pending state after a failed command, and
 * pushing fetched data into lists. As in ActionConsumer, accept routes each call through
 * ConsumerBridge.dispatch and acceptThrows holds the switch. Some branches pass on a new
 * TaggedConsumer bound to the same target (tags 6 and 10) to receive a follow-up result.
 */
package app.actions

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptContainerComponent
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.articles.ArticleCompositeModel
import com.syrino.android.features.feed.models.MiveRoCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.screens.SSOAuthFragmentModel
import com.syrino.android.features.onboarding.screens.user.membershipstatus.MembershipStatusFragmentModel
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import app.billing.TaggedConsumer
import app.dispatch4.ConsumerBridge
import app.events.ScreenActionConsumer
import app.actions3.OpenBadgeTargetAction
import app.navigation.actions.NavigationAction
import actions.ConsumerSwitch
import actions.SpaceFetchUtil
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Consumer bound to a target object; [serializedIndex] selects which callback runs against it.
 */
class CaptureConsumer(
    val serializedTarget: Any,
    val serializedIndex: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * The switch does not run here; this consumer and the value are passed on to
     * ConsumerBridge.dispatch.
     */
    override fun accept(t: Any?): Unit = ConsumerBridge.dispatch(this, t)

    /**
     * Both casts in a branch must match what that index was created for: a target or value of
     * another type throws ClassCastException. Every index above 18, and any negative index, falls
     * to the else branch.
     */
    override fun acceptThrows(t: Any?) {
        when (serializedIndex) {
            0 -> {
                val t1 = serializedTarget as BaseConversationDetailFragment
                val context = t as AvatarGutterModel
                // Fetches the conversation's space by its id, with
                // ScreenActionConsumer.SPACE_ABOUT_HANDLER named for the result and
                // ConsumerSwitch.CONVERSATION_DETAIL_ERROR for failure.
                SpaceFetchUtil.fetchSpace(
                    FlexSpace.Companion,
                    t1,
                    t1.conversation.id,
                    ScreenActionConsumer.SPACE_ABOUT_HANDLER,
                    ConsumerSwitch.CONVERSATION_DETAIL_ERROR
                )
            }
            1 -> {
                val t1 = serializedTarget as ComposerBarComponent
                val context = t as List<*>
                // An empty list turns mentions off and any non-empty list turns them on. For
                // example, a list of two suggestions passes true.
                t1.toggleMentions(!context.isEmpty())
            }
            2 -> {
                val t1 = serializedTarget as TableOfContentsDriver
                val context = t as CommandError
                // The pending-update flag is cleared before the loading dialog closes and the
                // error dialog opens, so the driver is not left marked as pending after the
                // failure.
                t1.hasPendingUpdate = false
                LoadingDialog.close()
                DialogHelper.showErrorDialog(context)
            }
            3 -> {
                val t1 = serializedTarget as IndividualProfilePromptContainerComponent
                val context = t as Int
                t1.refreshComponent()
            }
            4 -> {
                val t1 = serializedTarget as ArticleComposite
                val context = t as JSVideoSourceData
                Timber.d("Video Link Clicked: %s", context)

                // Course items that track video completion play in their own space
                val postCard = t1.postCard
                // Both conditions must hold for the article's own space to be used. A
                // CourseItemCard without a "video" completion criterion, and every other card
                // type, plays in Network.current().
                val space = if (postCard is CourseItemCard && postCard.hasCompletionCriteria("video")) {
                    t1.space
                } else {
                    Network.current()
                }

                // The card model cast requires the composite's model to be an
                // ArticleCompositeModel. The player's result is delivered to a TaggedConsumer
                // bound to this composite with tag 6.
                VideoManager.launchForResult(
                    MBApplication.getMainActivity(),
                    VideoSource.createFromCard(
                        space,
                        (t1.model as ArticleCompositeModel).cardModel,
                        context
                    ),
                    TaggedConsumer(t1, 6)
                )
            }
            5 -> {
                val t1 = serializedTarget as MiveRoCard
                val context = t as ContainerModel
                // Opens the card's large-scale image URL in an image viewer dialog.
                ViewImageDialog.createUsingUrl(t1.getLargeScaleImageUrl()).show()
            }
            6 -> {
                val t1 = serializedTarget as PostNavigationBuilder
                val context = t as CommandError
                // Failure handling is left entirely to the navigation builder.
                t1.onFailure(context)
            }
            7 -> {
                val t1 = serializedTarget as MemberFeedFragment
                val context = t as TextGutterModel
                // A tap on the gutter scrolls the member feed back to its top.
                t1.feedComponent.scrollToTop()
            }
            8 -> {
                val t1 = serializedTarget as CommentModel
                Timber.d("Comment [${t1.comment.id}] Attribution Clicked")
                // The keyboard is hidden first, then the profile of the comment's creator opens,
                // keyed by creatorId.
                AppUtil.hideKeyboard()
                ProfileFragment.createForUser(t1.comment.creatorId).show()
            }
            9 -> {
                val t1 = serializedTarget as PostFragment
                val context = t as TextGutterModel
                // The menu is built from the fragment's current draft, and the chosen item comes
                // back to a TaggedConsumer on the same fragment with tag 10.
                DialogUtil.showCreatePostMenuDialog(t1.currentDraft, TaggedConsumer(t1, 10))
            }
            10 -> {
                val t1 = serializedTarget as ReadyToGoFragment
                val context = t as LegacyButtonModel

                // Dismissal runs before the upgrade screen is shown.
                t1._dismiss.run()

                // The upgrade page is opened through the in-network web UI navigator at the
                // billing upgrade settings route.
                WebUiNavigator.inNetwork()
                    .settingsBillingUpgrade()
                    .show()
            }
            11 -> {
                val t1 = serializedTarget as GeneralMembersListFragment.RecyclerViewAdapter
                val context = t as ListData<*>
                // Only the items of the fetched list data are handed to the adapter.
                t1.onFetchSuccess(context.items)
            }
            12 -> {
                val t1 = serializedTarget as ButtonModel
                val context = t as CommandError
                // Clears the button's busy state, then logs the deletion failure and shows it in
                // an error dialog.
                t1.markBusy(false)
                Timber.e("Failed to delete account: ${context.message}")
                DialogHelper.showErrorDialog(context)
            }
            13 -> {
                val t1 = serializedTarget as SSOAuthFragmentModel
                val context = t as AppSessionResult
                // The sign-up button returns to idle before the branch, so it is reset on both
                // success and failure.
                t1.ssoSignUpButtonViewModel.markIdle()

                // On success the flow moves forward. On failure the original error is shown and
                // the flow steps back.
                if (context.isSuccess) {
                    t1.goForward()
                } else {
                    DialogUtil.showError(context.originalError)
                    t1.goBack()
                }
            }
            14 -> {
                val t1 = serializedTarget as MembershipStatusFragmentModel
                // t is never cast here, so a value of any type, or null, just returns the
                // secondary call-to-action to idle.
                t1.secondaryCallToActionModel.markIdle()
            }
            15 -> {
                val t1 = serializedTarget as PriceBreakdownModel.PriceEntry
                val context = t as TextModel
                // When no click handler is set, the click does nothing.
                t1.priceClickHandler?.run()
            }
            16 -> {
                val t1 = serializedTarget as AddIntroFragment
                // The cast is to a nullable type, so a null t still reaches save().
                val context = t as TextGutterModel?
                t1.save()
            }
            17 -> {
                val t1 = serializedTarget as ProfileFragment
                val context = t as BadgeModel
                Timber.d("Clicked Space Badge: ${context.text}")
                // The badge target opens inside a coroutine on the fragment's lifecycleScope,
                // which is cancelled when the fragment's lifecycle is destroyed.
                t1.lifecycleScope.launch {
                    OpenBadgeTargetAction(context).open()
                }
            }
            18 -> {
                val t1 = serializedTarget as LegacyButtonModel
                val context = t as CommandError
                Timber.d("Failed to toggle plan: %s", context.message)
                // The plan button returns to idle before the error is shown, together with the
                // plan-toggle navigation action.
                t1.markIdle()
                DialogUtil.showError(context, NavigationAction.settingsPlanToggle)
            }
            else -> {
                val t1 = serializedTarget as WebFragment
                val context = t as String
                // The fragment's payload must be set; a null payload throws NullPointerException
                // here.
                val payload = t1.payload!!
                // The received string fills the placeholder in the payload's target URL, and the
                // fragment loads the resulting URL.
                val url = UrlUtil.fillPlaceholderMuat(payload.targetUrl, context)
                t1.loadTargetUrl(url)
            }
        }
    }
}
