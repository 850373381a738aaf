/*
 * Runs one of fourteen small UI callbacks on the single stored target, picking the branch by the
 * integer kind. runThrows casts target to the type that branch expects, so kind and target must be
 * paired correctly when the object is built; a mismatch is only caught at run time, as a
 * ClassCastException. Kinds 0 through 12 are matched exactly, and every other value, negative ones
 * included, falls to the final branch. Several branches pass newly built FlowAction,
 * ViewActionConsumer or ActionRunnable objects to other calls, each bound to the same receiver
 * with its own kind number, so one dispatch can set up the next.
 */
package app.actions

import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.authentication.social.google.GoogleAuthFragmentModel
import com.syrino.android.features.onboarding.screens.user.membershipstatus.MembershipStatusFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.mb.R
import app.callbacks6.ViewActionConsumer
import app.payments.actions.ActionRunnable
import app.actions2.UiAction

import java.io.Serializable

/**
 * Neither field is checked at construction; an unknown kind or a wrongly typed target only shows
 * up when runThrows is called.
 */
class CallbackAction(val target: Any, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                val r = target as ComposerBarModel
                r.markIdle()
            }
            1 -> {
                val r = target as NavigationDrawerViewModel
                r.refresh()
            }
            2 -> {
                val r = target as ProfilePromptSetContainerComponent
                (r.model as ProfilePromptSetContainerModel).feedHost.toggleHostScrollIntercept(true)
            }
            3 -> {
                val r = target as LevelDetailFragment
                // The space id is turned into a string and the current network id is read when the
                // action runs, not when it is created.
                Analytics.sendSharedEvent("shared from level details", "create", "space", r.spaceId.toString(), "referral link", Network.current().id)
            }
            4 -> {
                val r = target as VideoDialog
                r.dismiss()
            }
            5 -> {
                val r = target as GoogleAuthFragmentModel
                // Uses the shared onboarding credentials and passes two follow-ups, both bound to
                // the same model r, with kinds 7 and 12.
                AppSession.authorizeGoogle(Onboarding.userCredentials, FlowAction(r, 7), ViewActionConsumer(r, 12))
            }
            6 -> {
                val r = target as MembershipStatusFragmentModel
                // The primary call-to-action model is set idle first, and only then does the
                // shared onboarding navigator begin completion.
                r.primaryCallToActionModel.markIdle()
                Onboarding.navigator.beginCompletion()
            }
            7 -> {
                val r = target as LegacyButtonComponent
                (r.model as LegacyButtonModel).markIdle()
            }
            8 -> {
                val r = target as ProfileEditFragment
                // Rebuilds both title buttons: the left one is Cancel and triggers back handling,
                // and the right one is Save, which runs an ActionRunnable with kind 15 on this
                // fragment.
                r.setTitleLeftButton(R.string.cancel, onClick = UiAction.HANDLE_BACK)
                r.setTitleRightButton(R.string.save, true, ActionRunnable(r, 15))
            }
            9 -> {
                val r = target as SearchSegmentFragment
                // Closes the loading dialog and clears mIsSaving before going back, so the screen
                // is not left in its saving state.
                LoadingDialog.close()
                r.mIsSaving = false
                FragmentNavigator.handleBackPressed()
            }
            10 -> {
                val r = target as MBFragment
                // Any MBFragment works here, and it is passed on only as the receiver of the
                // FlowAction with kind 8.
                PaymentController.onBundleBuyOrCancel(FlowAction(r, 8))
            }
            11 -> {
                val r = target as NavigationButtonModel
                r.markIdle()
            }
            12 -> {
                val r = target as LegacyEditComponent
                // Both conditions must hold; if events are suspended or the model is disabled,
                // nothing happens at all, not even the focus request.
                if (!r.model.areEventsSuspended() && r.model.isEnabled) {
                    r.requestFocus()
                    r.invokeClickListener(false)
                }
            }
            else -> {
                // The target is cast to PostCard and then to EventCard, so a PostCard that is not
                // an EventCard fails at the second cast.
                val r = target as PostCard
                WebUiNavigator.inNetwork().editEvent(r as EventCard).show()
            }
        }
    }
}
