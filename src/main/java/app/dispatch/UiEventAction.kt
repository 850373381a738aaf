/*
 * Holds eight UI actions, keyed by branch and run against a target typed Any?. They cover
 * deep-link success, the composer's GIF picker and upload state, cheering, composer focus, dialog
 * dismissal, a delayed step and a more-menu result. runThrows casts target per branch, so the pair
 * must match or the cast throws. run only hands the action to ActionDispatcher.runSafely.
 */
package app.dispatch

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.onboarding.screens.forgotpassword.ForgotPasswordSendingFragment
import com.syrino.android.models.utils.MoreMenuResult
import ui.listeners.DispatchRunnable
import java.io.Serializable

class UiEventAction(
    val target: Any?,
    val branch: Int,
) : MNAction, Serializable {
    override fun run() = when (branch) {
        0 -> ActionDispatcher.runSafely(this)
        1 -> ActionDispatcher.runSafely(this)
        2   -> ActionDispatcher.runSafely(this)
        3   -> ActionDispatcher.runSafely(this)
        4   -> ActionDispatcher.runSafely(this)
        5   -> ActionDispatcher.runSafely(this)
        6   -> ActionDispatcher.runSafely(this)
        else -> ActionDispatcher.runSafely(this)
    }
    override fun runThrows() {
        when (branch) {
            0   -> (target as DeepLinkContext).signalSuccess()
            1   -> {
                val component = target as ComposerToolbarComponent
                // Any existing attachment is removed first, but only if the callback is set. Then
                // the analytics event is sent, and the picker opens with the same draft key and
                // analytics context.
                component.model.onRemoveAttachment?.run()
                Analytics.sendEvent("open gif_picker", "click", "gif_picker", component.model.analyticsContext.screenName)
                GifPickerPopup
                    .create(component.model.draftRepositoryKey, component.model.analyticsContext)
                    .show()
            }
            2   -> {
                val composer = target as ComposerBarComponent
                // The uploading flag is cleared before updateCommitState is called.
                composer.setUploading(false)
                composer.updateCommitState()
            }
            3   -> (target as LegacyCheerBarComponent).performAction()
            4   -> (target as PostDetailFragment).composer.focus()
            5   -> (target as ReadyToGoDialog).dismissAction.run()
            // Schedules DispatchRunnable case 1 on this fragment after 2000 ms.
            6   -> (target as ForgotPasswordSendingFragment).run { runWithDelay(DispatchRunnable(this, 1), 2000L) }
            else -> (target as MNConsumer<MoreMenuResult>).accept(MoreMenuResult.create(6))
        }
    }
}
