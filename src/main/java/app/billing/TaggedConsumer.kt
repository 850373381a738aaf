package app.billing

import com.syrino.android.app.models.spaces.api.OwnableSpace
import app.callbacks6.UiActionRunnable as ArticleCallback
import app.handlers3.ConversationErrorConsumer
import app.actions.FlowAction as ConversationCallback
import app.callbacks.MultiCallback as PostCallback
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptModel
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.ChooserFragmentModel
import com.syrino.android.features.onboarding.screens.ShareLocationFragment
import com.syrino.android.features.onboarding.screens.ShareLocationFragmentModel
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragment
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber
import app.billing.PlanCallbackDispatcher as TaggedCallback

// Routes the consumed value to one of several handlers, chosen by tag.
class TaggedConsumer(
    val target: Any,
    val tag:    Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Picks a branch by tag alone, then casts the target and the consumed value to whatever that
     * branch needs, so a wrong target or value type throws a ClassCastException out of
     * acceptThrows. Several branches (2, 4, 7, 9, 11, 12, 14, 15, 17, 18) never read the value, so
     * any input, null included, reaches them unchanged.
     */
    override fun acceptThrows(it: Any?) {
        // Any tag not listed here, including negative numbers and anything above 20, falls through
        // to the else branch, which expects a CommandError value and a LegacyButtonModel target.
        when (tag) {
            0 -> (target as SpaceAboutNavigationBuilder).onFailure(it as CommandError)
            1 -> {
                // The value must be a CommandError; it is logged and forwarded to the
                // DeepLinkContext after the current user's ambassador new-level flag is cleared,
                // so the flag is cleared even though the fetch failed.
                val error = it as CommandError
                Timber.d("Could not fetch referred members ${error.message}")
                User.current().clearAmbassadorNewLevelReached()
                (target as DeepLinkContext).signalError(error)
            }
            2 -> {
                val fragment = target as BaseConversationDetailFragment
                // An existing conversation is refreshed through the adapter, with FlowAction tag 0
                // as the success callback and the checked error consumer for failures. A new
                // conversation has nothing to fetch, so the placeholder is removed, the recycler
                // is un-hidden with toggleGone(false), and the title is updated.
                if (!fragment.conversation.isNew) {
                    fragment.adapter.forceRefresh(ConversationCallback(fragment, 0), ConversationErrorConsumer.commandErrorChecked)
                } else {
                    fragment.removeBodyComponent(fragment.placeholderComponent)
                    (fragment.recyclerComponent.model as RecyclerModel).toggleGone(false)
                    fragment.updateTitle()
                }
            }
            // The safe call means a model without a mention listener silently drops the selected
            // mention.
            3 -> ((target as ComposerToolbarComponent).model as ComposerToolbarComponentModel)
                .onMentionSuggestionSelected?.accept(it as MemberMention)
            4 -> {
                val fragment = target as BugReporterFragment
                // The isSubmitting flag guards against repeated submits. It is set before any work
                // starts and is reset here only when generate throws synchronously. On the normal
                // path it stays true, and any reset is left to the callback passed to generate.
                if (!fragment.isSubmitting) {
                    fragment.isSubmitting = true
                    LoadingDialog.showDark()
                    // The four user and squad selections are saved before the report is generated,
                    // so they persist even if generation fails.
                    SharedPrefUtil.putString("pref_jira_user", fragment.jiraUser)
                    SharedPrefUtil.putString("pref_jira_user_friendly", fragment.jiraUserFriendly)
                    SharedPrefUtil.putString("pref_jira_squad", fragment.jiraSquad)
                    SharedPrefUtil.putString("pref_jira_squad_friendly", fragment.jiraSquadFriendly)
                    try {
                        // The callback is PlanCallbackDispatcher with tag 7, imported here as
                        // TaggedCallback.
                        BugReport.generate(
                            fragment.jiraUser,
                            fragment.jiraSquad,
                            fragment.binding.titleEditText.trimmedText,
                            fragment.binding.descriptionEditText.trimmedText,
                            true,
                            true,
                            true,
                            TaggedCallback(fragment, 7)
                        )
                    } catch (e: Throwable) {
                        // Undoes the busy state so the user can try again. A throwable with no
                        // message is shown with a fixed fallback text instead.
                        fragment.isSubmitting = false
                        LoadingDialog.close()
                        DialogUtil.showError(e.message ?: "No error message was provided")
                        Timber.w(e)
                    }
                }
            }
            5 -> {
                // Only horizontal directions turn off the feed host's scroll interception. Other
                // directions leave it untouched. The value must be a non-null Int.
                if (ScrollDirection.isHorizontal(it as Int)) {
                    ((target as AdvertisementPromptComponent).model as AdvertisementPromptModel)
                        .feedHost.toggleHostScrollIntercept(false)
                }
            }
            6 -> {
                val composite = target as ArticleComposite
                // The status arrives wrapped in MNOptional. An empty optional or an incomplete
                // status does nothing.
                val value = (it as MNOptional<*>).value as VideoStatus?
                if (value != null && value.isComplete) {
                    // A ready video is shown at once. Otherwise UiActionRunnable tag 5 is stored
                    // as pendingVideoAction before loadVideo is called, so the action is already
                    // set when loading begins.
                    if (composite.isVideoReady()) {
                        composite.showVideo()
                    } else {
                        composite.pendingVideoAction = ArticleCallback(composite, 5)
                        composite.loadVideo()
                    }
                }
            }
            7 -> (target as EventInfoComposite).performAction()
            8 -> (target as PostNavigationBuilder).onFailure(it as CommandError)
            9 -> {
                val model = target as CommentModel
                // The value is ignored; every call opens the comment's attached media.
                Timber.d("Comment [${model.comment.id}] Media Clicked")
                model.comment.openAttachedMedia()
            }
            10 -> {
                val fragment = target as PostFragment
                // The value is a menu index. Indices 0 and 1 replace the draft with a fresh "tip"
                // or "poll" draft in the same owning space. Indices 2 and 3 open the web creators
                // for an event or an article. Index 4 shows the poll menu with MultiCallback tag
                // 4. A null value or any other number matches nothing and does nothing.
                when (it as Int?) {
                    0 -> {
                        // The title is updated and marked dirty before the draft is swapped.
                        fragment.titleComponent.model.updateTitle(R.string.quick_post_down_arrow).markDirty()
                        fragment.replaceDraft(DraftMiveRo.create(OwnableSpace.get(fragment.currentDraft.owningSpaceId), "tip"))
                    }
                    1 -> {
                        fragment.titleComponent.model.updateTitle(R.string.ask_question_down_arrow).markDirty()
                        fragment.replaceDraft(DraftMiveRo.create(OwnableSpace.get(fragment.currentDraft.owningSpaceId), "poll"))
                    }
                    2 -> WebUiNavigator.inNetwork().createEvent(fragment.currentDraft.owningSpaceTagWithFallback).show()
                    3 -> WebUiNavigator.inNetwork().createArticle(fragment.currentDraft.owningSpaceTagWithFallback).show()
                    4 -> DialogUtil.showCreatePollMenuDialog(fragment.currentDraft, PostCallback(fragment, 4))
                }
            }
            11 -> {
                val fragment = target as FlexSpaceFragment
                // The image opens only when both hold: the space has a background image and the
                // title has already faded out.
                if (fragment.primarySpaceContext.hasBackgroundImage && fragment.titleComponent.isTitleFadedOut) {
                    ViewImageDialog.createUsingUrl(fragment.primarySpaceContext.backgroundImageUrl).show()
                }
            }
            12 -> (target as LiveBroadcastFragment).onDismiss.run()
            // The cast to ListData<User> cannot check the element type at runtime, so a list of
            // other items fails later, where the users are read, rather than here.
            13 -> (target as GeneralMembersListFragment.RecyclerViewAdapter).onFetchSuccess((it as ListData<User>).items)
            14 -> {
                // This only checks the target's type. The navigator used next is reached
                // statically, not through the model.
                target as ChooserFragmentModel
                Timber.d("Title Button (Find Yours) Clicked")
                Onboarding.navigator.beginStrategy(OnboardingStrategy.REQUEST_NETWORKS)
            }
            15 -> {
                val fragment = target as ShareLocationFragment
                Timber.d("Requesting Location Permission")
                (fragment.viewModel as ShareLocationFragmentModel).checkLocationPermission(fragment)
            }
            16 -> {
                val fragment = target as AccountManagementFragment
                // True hides the informer container and false shows it. A null value makes the
                // non-null cast throw.
                if (it as Boolean) {
                    (fragment.informerContainer.model as ContainerModel).gone()
                } else {
                    (fragment.informerContainer.model as ContainerModel).show()
                }
            }
            17 -> {
                val driver = target as PriceBreakdownDriver
                Timber.d("Confirm Button Clicked")
                // The plan data is handed, together with the listener, to MNCallback.safeInvoke
                // instead of calling the listener directly.
                MNCallback.safeInvoke(driver.confirmClickListener, driver.planData)
            }
            18 -> {
                val fragment = target as ExternalPlanAboutFragment
                // Builds the popup from the fragment's bundle and its currently selected plan.
                ProductListPopup.forBundle(fragment.bundle, fragment.selectedPlan).show()
            }
            19 -> {
                // Clears the saving flag and closes the loading dialog before the error dialog is
                // shown.
                val error = it as CommandError
                (target as AddMiniBioFragment).saving = false
                LoadingDialog.close()
                DialogHelper.showErrorDialog(error)
            }
            20 -> {
                val result = it as AppSessionResult
                val button = target as NavigationButtonModel
                // The button returns to idle whatever the result. On success a "synced" toast is
                // shown; on failure the original error is shown in a dialog.
                button.markIdle()
                if (result.isSuccess) {
                    ToastUtil.showSuccess(R.string.synced)
                } else {
                    DialogUtil.showError(result.originalError)
                }
            }
            else -> {
                // The fallback logs the error, shows it, and only then marks the button idle.
                val error = it as CommandError
                val button = target as LegacyButtonModel
                Timber.w(error)
                DialogUtil.showError(error)
                button.markIdle()
            }
        }
    }
}
