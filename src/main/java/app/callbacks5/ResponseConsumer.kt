/*
 * Dispatches a value delivered through MNConsumer to one of thirteen handlers, chosen by
 * caseIndex, and casts target and obj to the types that handler expects. Indexes 0 to 11 each have
 * their own branch. Every other value, negative or above 11, falls to the WebFragment
 * back-navigation branch. A target or obj of the wrong type, or a null obj where a non-null type
 * is cast, throws at the cast, so each instance's caseIndex must be paired with a matching target.
 * The class keeps no state beyond its two constructor values.
 */
package app.callbacks5

import android.content.Intent
import app.actions.ActionWrapper
import app.actions.UiAction
import app.callbacks.ActionRunnable
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.viewpager.ViewPagerTabLayoutDriver
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.ui.LiveSpeakerView
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.screens.SSOAuthFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.social.linkedin.LinkedInAuthFragmentModel
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

// Handles a consumed value for one of several targets, selected by caseIndex.
class ResponseConsumer(val target: Any, val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) {
        when (caseIndex) {
            0 -> {
                val driver = target as ViewPagerTabLayoutDriver
                // The cast only checks that a Boolean arrived; its value is ignored and the tab
                // layout is repopulated either way.
                obj as Boolean
                driver.repopulate()
            }
            1 -> {
                val builder = target as SpaceAboutNavigationBuilder
                val intent = obj as Intent
                // When resultConsumer is null, the Intent is dropped without error.
                builder.resultConsumer?.accept(intent)
            }
            2 -> {
                (target as DeepLinkContext).signalError(obj as CommandError)
            }
            3 -> {
                val fragment = target as BaseConversationDetailFragment
                // The cast only checks the type of the delivered model; the member list is built
                // from the fragment's conversation id and member count, not from obj.
                obj as AvatarGutterModel
                ConversationMemberFragment.create(
                    spaceId = fragment.conversation.id,
                    memberCount = fragment.conversation.memberCount
                ).show()
            }
            4 -> {
                val card = target as SmallNotificationPromptCard
                val error = obj as CommandError
                // The error dialog is shown first, then the card's transition state is cleared.
                DialogUtil.showError(error)
                card.clearTransitionState()
            }
            5 -> {
                val fragment = target as PostFragment
                obj as ButtonGutterModel
                // The dark loading dialog opens before handlePostMoved is called.
                LoadingDialog.showDark()
                val action = ActionRunnable(fragment, 6)
                fragment.postViewModel.handlePostMoved(ActionWrapper(action, 1), UiAction(fragment, 4))
            }
            6 -> {
                val fragment = target as LiveBroadcastFragment
                obj as CommandError
                // A null speakerView skips markIdle, but the loading dialog is closed in both
                // cases.
                val speakerView: LiveSpeakerView? = fragment.speakerView
                if (speakerView != null) {
                    speakerView.markIdle()
                }
                LoadingDialog.close()
            }
            7 -> {
                val adapter = target as GeneralMembersListFragment.RecyclerViewAdapter
                @Suppress("UNCHECKED_CAST")
                val data = obj as ListData<Person>
                // Only the items list reaches the adapter; no other ListData field is read here.
                adapter.onFetchSuccess(data.items)
            }
            8 -> {
                val model = target as SSOAuthFragmentModel
                val error = obj as CommandError
                // The SSO button's view model is set idle before the failure is logged and the
                // error dialog is shown.
                model.ssoSignInButtonViewModel.markIdle()
                Timber.w("SSO Sign In Failed: " + error.message)
                DialogUtil.showError(error)
            }
            9 -> {
                val model = target as LinkedInAuthFragmentModel
                val error = obj as CommandError
                model.authorizationPending = false
                // When isCode(19) is true, no dialog appears, but authorizationPending is still
                // cleared and goBack still runs, so every failure leaves the screen.
                if (!error.isCode(19)) {
                    DialogUtil.showError(error)
                }
                model.goBack()
            }
            10 -> {
                val entry = target as PriceBreakdownModel.PriceEntry
                obj as TextModel
                // A null titleClickListener makes this a no-op.
                entry.titleClickListener?.run()
            }
            11 -> {
                val fragment = target as ProfileFragment
                obj as StackedAvatarModel
                // The avatar URL becomes an image path sized to the screen width before the dialog
                // is created and shown.
                FragmentNavigator.showDialog(
                    ViewImageDialog.createUsingUrl(
                        ImgUtil.generateCircleImagePath(fragment.person.avatarUrl, Config.getScreenWidth())
                    )
                )
            }
            else -> {
                // Every caseIndex not matched above lands here.
                val fragment = target as WebFragment
                val handled = obj as Boolean
                // Example: with handled false and WebView history, the WebView steps back one page
                // and the icon is refreshed. With handled false and no history, the back press
                // goes to FragmentNavigator. With handled true, only the icon is refreshed.
                if (!handled) {
                    if (fragment.webView.canGoBack()) {
                        Timber.d("Navigating Web UI Back...")
                        fragment.webView.goBack()
                        fragment.updateNavigationIcon()
                    } else {
                        Timber.d("Popping Web UI...")
                        FragmentNavigator.handleBackPressed()
                    }
                } else {
                    fragment.updateNavigationIcon()
                }
            }
        }
    }
}
