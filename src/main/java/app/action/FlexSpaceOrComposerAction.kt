/*
 * Pairs a target object with an integer kind in a serializable MNAction: run only passes the
 * action to ActionDispatcher, and runThrows does the UI work the kind selects. Each kind from 0 to
 * 10 expects target to be one specific fragment, component, model or dialog, any other kind treats
 * it as a SmallDialog, and a mismatched target makes the cast throw ClassCastException.
 */
package app.action

import com.syrino.android.app.callbacks.MNTriConsumer
import android.content.Intent
import app.composer.FilePickResultHandler
import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.feed.cards.prompt.profile.introduction.LargeIntroPromptCard
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.dialogs.SmallDialog
import timber.log.Timber
import java.io.Serializable

class FlexSpaceOrComposerAction(
    private val target: Any,
    private val kind: Int
) : MNAction, Serializable {

    override fun run() {
        // Every kind, the else case included, makes the same dispatch call, so kind has no effect
        // here and matters only in runThrows.
        when (kind) {
            0 -> ActionDispatcher.dispatch(this)
            1 -> ActionDispatcher.dispatch(this)
            2 -> ActionDispatcher.dispatch(this)
            3 -> ActionDispatcher.dispatch(this)
            4 -> ActionDispatcher.dispatch(this)
            5 -> ActionDispatcher.dispatch(this)
            6 -> ActionDispatcher.dispatch(this)
            7 -> ActionDispatcher.dispatch(this)
            8 -> ActionDispatcher.dispatch(this)
            9 -> ActionDispatcher.dispatch(this)
            10 -> ActionDispatcher.dispatch(this)
            else -> ActionDispatcher.dispatch(this)
        }
    }

    override fun runThrows() {
        // For example, kind 5 casts target to FeedCard and removes it from Feed, while kind 42
        // falls to the else branch and dismisses target as a SmallDialog.
        when (kind) {
            0 -> (target as AboutFlexSpaceFragment).addBottomSpacer()
            1 -> {
                val toolbar = target as ComposerToolbarComponent
                // The current attachment is dropped through the optional callback before a new
                // file is picked; a null callback skips this step.
                toolbar.model.onRemoveAttachment?.run()
                val filePickerIntent = Intent(Intent.ACTION_GET_CONTENT)
                filePickerIntent.addCategory(Intent.CATEGORY_OPENABLE)
                filePickerIntent.type = "*/*"
                val requestCode = IdFactory
                    .generateActivityResultRequestCode()
                // If getInstance returns null nothing is launched, though the attachment is
                // already removed; otherwise the handler is registered under the same request code
                // before the picker starts, so the result can be matched to it.
                FullScreenContainerDialog.getInstance()?.run {
                    @Suppress("UNCHECKED_CAST")
                    setActivityResultHandler(FilePickResultHandler(requestCode, this, toolbar) as MNTriConsumer<Int, Int, Intent>)
                    startActivityForResult(filePickerIntent, requestCode)
                }
            }
            2 -> { val composerComponent = target as ComposerBarComponent
                Timber.d("Asset Uploaded!")
                composerComponent.setUploading(false)
                composerComponent.setAttachmentsExpanded(false)
                // Commit state is recomputed only after uploading and expansion have both been
                // cleared.
                composerComponent.updateCommitState()
            }
            3 -> (target as LargeIntroPromptCard).launchPromptFragment(AddIntroFragment())
            4 -> {
                val actionBar = target as ActionBarComponent
                actionBar.isExpanded = false
                // Rendering runs after the flag is cleared so the bar redraws in its collapsed
                // form.
                actionBar.renderAndPopulate()
            }
            5 -> Feed.removeCard(target as FeedCard)
            6 -> (target as LiveBroadcastFragment).onDismiss.run()
            7 -> (target as BaseOnboardingFragmentModel).beginStrategy(OnboardingStrategy.MEMBERSHIP_STATUS)
            8 -> {
                val signUpFragmentModel = target as SignUpFragmentModel
                signUpFragmentModel.createAccountButtonModel.markEnabled(true)
                signUpFragmentModel.createAccountButtonModel.markIdle()
            }
            9 -> {
                (target as BaseComponent<*, *>).run {
                    // Within run, model resolves to the cast component's own model; its animation
                    // is stopped and then marked as stopped.
                    model.stopAnimation(false)
                    model.markAnimationStopped()
                }
            }
            10 -> MBDialog.dismissSafely(target as MBDialog)
            else -> {
                val dialog = target as SmallDialog
                Timber.d("Cancel Selected")
                dialog.dismiss()
            }
        }
    }

}
