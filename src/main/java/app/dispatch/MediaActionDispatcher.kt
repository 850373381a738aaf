/*
 * Runs one of several unrelated UI actions, chosen by branch, on a target held as Any?. Each
 * branch in runThrows casts target to the type it expects, so target and branch must be paired
 * when the action is built; a mismatched or null target throws when the action runs. run only
 * hands the action to ActionDispatcher.runSafely, and runThrows holds the work. Any branch outside
 * 0 to 6, negative values included, takes the else arm and needs an OwnableSpace.
 */
package app.dispatch

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.body.ProgressRequestBody
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.databinding.ViewImageDialogBinding
import com.syrino.android.extensions.gone
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.PlanSelectionFragment
import com.syrino.android.features.onboarding.screens.authentication.signup.strategy.PrivateNetworkSignUpFragmentModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.ui.components.TextModel
import java.io.Serializable
import timber.log.Timber

class MediaActionDispatcher(
    val target: Any?,
    val branch: Int,
) : MNAction, Serializable {
    override fun run() = when (branch) {
        0 -> ActionDispatcher.runSafely(this)
        1 -> ActionDispatcher.runSafely(this)
        2 -> ActionDispatcher.runSafely(this)
        3 -> ActionDispatcher.runSafely(this)
        4 -> ActionDispatcher.runSafely(this)
        5 -> ActionDispatcher.runSafely(this)
        6 -> ActionDispatcher.runSafely(this)
        else -> ActionDispatcher.runSafely(this)
    }
    override fun runThrows() {
        when (branch) {
            0   -> {
                Timber.e("Web UI Launch Failure!")
                (target as DeepLinkContext).signalError()
            }
            1   -> (target as ProgressRequestBody.CountingSink).progressReported = false
            2   -> {
                val component = target as VideoAttachmentComponent
                // A click handler wins: when one is set, the video is never launched from here,
                // even if it is playable.
                if (component.model.hasClickHandler()) {
                    component.model.signalClick()
                }
                else if (
                    !component.model.allowEdit
                    && component.model.videoAttachment.videoId > -1L
                    && component.model.videoAttachment.assetStatus != "processing"
                ) {
                    // Reached only when editing is off, the id is non-negative and the status is
                    // not "processing". For example, id 0 with status "ready" launches, while id
                    // -1 or a processing asset does nothing.
                    val mainActivity: MainActivity = MBApplication.getMainActivity()
                    VideoManager.launch(
                        mainActivity,
                        VideoSource.createSimpleMighty(component.model.videoAttachment.videoId)
                    )
                }
            }
            3   -> (target as PlanSelectionFragment).toggleBodyTouchIntercept(true)
            4   -> with(target as PrivateNetworkSignUpFragmentModel) {
                // Members go to the COMPLETION strategy and everyone else to QUESTIONS; history is
                // cleared only after the new strategy has begun.
                if (User.current().isMember) beginStrategy(OnboardingStrategy.COMPLETION)
                else beginStrategy(OnboardingStrategy.QUESTIONS)
                strategy.clearNavigationHistory()
            }
            // Assumes the add-wallet button's model is a TextModel; any other model type makes the
            // cast throw.
            5   -> (target as WalletsListComposite).apply { (addWalletButton.model as TextModel).markBusy(false) }
            6   -> (target as ViewImageDialogBinding).spinner.gone()

            else -> (target as OwnableSpace).let {
                LiveBroadcastDialog
                    .createForCaster(it)
                    .show()
            }
        }
    }
}
