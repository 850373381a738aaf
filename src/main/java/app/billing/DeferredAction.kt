/*
 * Holds a target object and an integer kind, and picks the body to run on that target by kind
 * inside runThrows. The class is Serializable, so both fields travel with it. run does not execute
 * a body itself; it passes the whole instance to ActionDispatcher.dispatch. Each branch in
 * runThrows casts target to the type that kind expects, so a mismatched pair fails with
 * ClassCastException. Any kind outside 0–11 uses the else branch, which treats target as an
 * MNResult<Boolean>.
 */
package app.billing

import app.action.LambdaConsumer
import app.dispatch4.ActionDispatcher
import app.dispatch7.ActionConsumer
import app.fragments.actions.CallbackConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallComponent
import com.syrino.android.features.onboarding.screens.SSOAuthFragmentModel
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.features.web3.models.json.TokenGateData
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Serializable [MNAction] that runs one of several callback bodies on [target],
 * selected by [kind].
 */
class DeferredAction(
    val target: Any,
    val kind: Int
) : MNAction, Serializable {

    /**
     * Every kind, including unknown ones, takes the same path: this instance is handed to
     * ActionDispatcher.dispatch, and the per-kind bodies live only in runThrows.
     */
    override fun run() {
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
            11 -> ActionDispatcher.dispatch(this)
            else -> ActionDispatcher.dispatch(this)
        }
    }

    /**
     * The IllegalAccessException declaration is visible to Java callers. A target of the wrong
     * type for its kind still throws ClassCastException at the cast.
     */
    @Throws(IllegalAccessException::class)
    override fun runThrows() {
        when (kind) {
            0 -> (target as SpaceAboutNavigationBuilder).onSuccess()
            1 -> DeepLinkManager.processLink(target as DeepLinkContext)
            // Reports a failure through the command's onError consumer using
            // CommandError.genericError(), not an error coming from a real response.
            2 -> (target as NavigationCommand).onError.accept(CommandError.genericError())
            // The current attachment is removed before the model signals an attach-file click. The
            // consumer passed along is built on this same component with kind 4.
            3 -> {
                (target as ComposerBarComponent).removeAttachment()
                (target.getModel() as ComposerBarModel).signalOnAttachFileClick(LambdaConsumer(target, 4))
            }
            4 -> {
                // The dark loading dialog is shown before the event pass fetch starts. Success
                // goes to CallbackConsumer(target, 4) and errors go to
                // ActionConsumer.SHOW_EVENT_ERROR.
                LoadingDialog.showDark()
                (target as EventInfoComposite).event.fetchEventPass(FragmentNavigator.getCurrentFragment(), CallbackConsumer(target, 4), ActionConsumer.SHOW_EVENT_ERROR)
            }
            5 -> (target as PostNavigationBuilder).onSuccess()
            6 -> (target as LiveBroadcastFragment).showReadyToGoDialog()
            // A click handler on the model takes priority. Only when the model has none is the
            // attachment's URL opened through UrlUtil.
            7 -> if (((target as InternalLinkAttachmentSmallComponent).getModel() as InternalLinkAttachmentModel).hasClickHandler()) {
                     (target.getModel() as InternalLinkAttachmentModel).signalClick()
                 } else {
                     UrlUtil.handleUrl((target.getModel() as InternalLinkAttachmentModel).internalLinkAttachment.url)
                 }
            8 -> (target as SSOAuthFragmentModel).ssoSignInButtonViewModel.markIdle()
            9 -> AppUtil.launchBrowser((target as TokenGateData).tokenEtherscanLink)
            10 -> {
                val fragment = target as AddMiniBioFragment
                // The saving flag is cleared before the loading dialog and then the fragment are
                // closed.
                fragment.saving = false
                LoadingDialog.close()
                fragment.close()
            }
            11 -> (target as NavigationButtonModel).markIdle()
            else -> if (MNCallback.safeInvoke(target as MNResult<Boolean>, true) as Boolean) {
                        WebUiNavigator.inNetwork().settingsBillingUpgrade().show()
                    }
        }
    }
}
