/*
 * Packs a target object and an integer kind into one serializable MNAction, so a single class can
 * stand for many different callbacks. run hands the action to ActionDispatcher.dispatch, and
 * runThrows does the work: it casts target to the type that the kind expects and calls into it.
 * Callers must pair each kind with a target of the matching type, or the cast throws. Any kind
 * outside 0 to 13 falls to the ProfileFragment branch.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.screens.SSOAuthFragmentModel
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import app.dispatch4.ActionDispatcher
import app.indicators.internal.EmitIndicatorsCoroutine
import kotlinx.coroutines.launch
import java.io.Serializable

/** Runs one of several actions on [target], chosen by [kind]. */
class SwitchingAction2(
    val target: Any?,
    val kind: Int,
) : MNAction, Serializable {
    /**
     * Every branch, else included, makes the same dispatch call, so kind does not change what run
     * does.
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
            12 -> ActionDispatcher.dispatch(this)
            13 -> ActionDispatcher.dispatch(this)
            else -> ActionDispatcher.dispatch(this)
        }
    }

    /**
     * Casts here are unchecked at build time, so a target of the wrong type, or a null target,
     * throws before any work happens. Kind 9 is the exception, because its cast is nullable.
     */
    override fun runThrows() {
        when (kind) {
            // The value returned by the function is discarded.
            0 -> { val t = target as Function0<*>; t.invoke() }
            1 -> { val t = target as SpaceAboutNavigationBuilder; t.completeNavigation() }
            2 -> { val t = target as DeepLinkContext; t.signalSuccess() }
            3 -> { val t = target as NavigationCommand; t.onError.accept(CommandError.genericError()) }
            4 -> { val t = target as FlexSpaceConversationDetailFragment; t.refreshComposerAccess() }
            5 -> { val t = target as ProgressButtonComponent; (t.model as ProgressButtonModel).markIdle() }
            6 -> { val t = target as ArticleComposite; t.buildCourseControls() }
            // The link comes from the event's eventPass, so opening the browser depends on both
            // being set.
            7 -> { val t = target as EventInfoComposite; AppUtil.launchBrowser(t.event.eventPass.externalEventLink) }
            8 -> { val t = target as PostNavigationBuilder; t.onSuccess() }
            9 -> {
                // The nullable cast lets kind 9 carry no follow-up action, in which case only the
                // coroutine is started.
                val t = target as MNAction?
                MBApplication.getScope().launch(block = EmitIndicatorsCoroutine(null))
                if (t != null) {
                    t.run()
                }
            }
            // Calls the static callSuperShow with the dialog as its argument instead of a method
            // on the dialog itself.
            10 -> { val t = target as LiveBroadcastDialog; LiveBroadcastDialog.callSuperShow(t) }
            11 -> { val t = target as LiveBroadcastFragment; t.onDismiss.run() }
            12 -> { val t = target as SSOAuthFragmentModel; t.ssoSignInButtonViewModel.markIdle() }
            // The saving flag is cleared and the loading dialog closed before the fragment closes.
            13 -> { val t = target as AddIntroFragment; t.saving = false; LoadingDialog.close(); t.close() }
            else -> { val t = target as ProfileFragment; t.showSection(5) }
        }
    }
}
