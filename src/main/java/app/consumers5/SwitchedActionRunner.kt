/*
 * Packs many deferred actions into one serializable object. run() passes this object to
 * ActionDispatcher for every kind, and runThrows() does the work that kind selects on target.
 * Kinds 0 to 10 cover edit focus and click signals, finishing a navigation command, deep-link
 * success, attachment removal, reloading contents, restyling a post, back navigation, turning on
 * the camera torch, starting social sign-in, cancelling a web menu and focusing a component. Every
 * other kind runs target as an action itself. Each kind needs its matching target type, or the
 * cast throws.
 */
package app.consumers5

import android.hardware.camera2.CameraAccessException
import app.dispatch4.ActionDispatcher
import app.dispatch5.ActionConsumer
import app.fragments.actions.FragmentActionRunner
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.authentication.social.facebook.FacebookAuthFragmentModel
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable

/**
 * Shared action; [kind] selects which handler runs on [target].
 */
class SwitchedActionRunner(
    val target: Any,
    val kind: Int,
) : MNAction, Serializable {

    @Throws(CameraAccessException::class)
    override fun runThrows() {
        when (kind) {
            0 -> {
                val target = target as EditComponent
                // Focus is requested only while events run and the model is enabled, but the click
                // signal is sent in every case.
                if (!target.model.areEventsSuspended() && target.model.isEnabled) {
                    target.onFocusRequested()
                }
                target.model.signalClick()
            }
            1 -> {
                val fn = target as NavigationCommand
                // A command that showed the loading dialog closes it before its action runs.
                if (fn.showLoading) {
                    LoadingDialog.close()
                }
                fn.action.run()
            }
            2 -> (target as DeepLinkContext).signalSuccess()
            3 -> {
                val target = target as ComposerBarComponent
                Timber.d("Media Delete Clicked")
                target.removeAttachment()
            }
            4 -> {
                val fragment = target as TableOfContentsFragment
                fragment.loadContents(true)
                // Clears the refreshing flag after the reload call returns.
                fragment.refreshModel().setIsRefreshing(false)
            }
            5 -> {
                val fragment = target as PostFragment
                fragment.applyContrastStyle()
                fragment.clearContainerBackgroundImage()
                // The background image is cleared before the white color is set, so only the color
                // remains.
                fragment.withContainerBackgroundColorRes(R.color.white)
            }
            6 -> {
                (target as ButtonGutterModel).markIdle()
                FragmentNavigator.handleBackPressed()
            }
            7 -> (target as LiveBroadcastFragment)
                .cameraCaptureSource
                .torchEnabled = true
            8 -> {
                val fragment = target as FacebookAuthFragmentModel
                // Signs in with the stored onboarding credentials. It hands over
                // FragmentActionRunner kind 8 and ActionConsumer kind 11, both built on the same
                // fragment model, as the call's two callbacks.
                AppSession.authorizeFacebook(
                    Onboarding.userCredentials,
                    FragmentActionRunner(fragment, 8),
                    ActionConsumer(fragment, 11),
                )
            }
            9 -> {
                val hooks = target as WebJSHooks
                Timber.d("Menu-Item Menu Canceled")
                hooks.jsFunctions.multiMenuCancel()
            }
            10 -> (target as BaseComponent<*, *>).onFocusRequested()
            else -> {
                // Any kind outside 0..10, negative ones included, runs target as an MNAction.
                val action = target as MNAction
                action.run()
            }
        }
    }

    override fun run() {
        when (kind) {
            // Every kind takes the same path: this object goes to the dispatcher and does no work
            // here.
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
}
