/*
 * Dispatches one deferred action chosen by caseIndex: runThrows switches on the index, casts
 * target to the type that branch expects and calls into it. A target of the wrong type for its
 * index throws ClassCastException only when the action runs, not when the runner is built. Any
 * index outside 0 to 9 treats target as a Kotlin Ref.BooleanRef. The runner is Serializable with
 * target as a plain field, so serializing it needs a serializable target.
 */
package app.fragments.actions

import app.ui.handlers.UiEventConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.extensions.gone
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.screens.authentication.social.facebook.FacebookAuthFragmentModel
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.LegacyButtonModel
import kotlin.jvm.internal.Ref
import timber.log.Timber
import java.io.Serializable

/**
 * Runs one of several small actions on [target], selected by [caseIndex].
 */
class FragmentActionRunner(val target: Any, val caseIndex: Int) : MNAction, Serializable {

    /**
     * The runner holds no state beyond target and caseIndex, so running it again repeats the same
     * branch on the same target.
     */
    override fun runThrows() {
        when (caseIndex) {
            0 -> {
                val bottomBarContainer = target as MainContainerFragment
                bottomBarContainer.navigateToFirstFlexSpace()
            }

            1 -> {
                val fragment = target as BaseConversationDetailFragment
                // Only the log message uses the conversation; the visible effect of this branch is
                // the back navigation on the next line.
                Timber.d("Conversation ${fragment.conversation.id} Archived...")
                FragmentNavigator.handleBackPressed()
            }

            2 -> {
                // The fragment cast is followed by a cast of its presence bar model to
                // AvatarBarModel, so either a different fragment or a different model type fails
                // with ClassCastException.
                val fragment = target as ConversationMemberFragment
                (fragment.presenceBar.model as AvatarBarModel).toggleGone(false)
            }

            3 -> {
                val component = target as ComposerComponent
                // The link spinner is hidden in every case. The attachment preview is refreshed
                // only when the draft post already has a resolved link, so a draft without one
                // keeps its current preview.
                component.binding.linkSpinner.gone()
                if ((component.model as ComposerComponentModel).draftPost.hasResolvedLink) {
                    component.updateAttachmentPreview()
                }
            }

            4 -> {
                val model = target as NavigationDrawerViewModel
                model.closeDrawerWith(null)
            }

            5 -> {
                val fragment = target as PostDetailFragment
                fragment.updateComposerTouchHandler()
            }

            6 -> {
                // Forwards to another MNAction by calling its run(), so any action can be routed
                // through this runner as index 6.
                val fallbackAction = target as MNAction
                fallbackAction.run()
            }

            7 -> {
                val fragment = target as LiveBroadcastFragment
                // The fragment passes itself as the first argument and its own
                // speakerErrorConsumer as the last. The middle consumer is a UiEventConsumer built
                // on the same fragment with selector 5.
                fragment.liveBroadcast.joinAsViewer(
                    fragment,
                    UiEventConsumer(fragment, 5),
                    fragment.speakerErrorConsumer
                )
            }

            8 -> {
                val model = target as FacebookAuthFragmentModel
                model.performPostSocialAuth()
            }

            9 -> {
                val model = target as LegacyButtonModel
                model.markIdle()
            }

            else -> {
                // Flags the operation as cancelled
                (target as Ref.BooleanRef).element = true
            }
        }
    }
}
