/*
 * Runs one of nine UI actions, chosen by an integer kind, against a single untyped target that is
 * cast to the type that branch expects. runThrows is the only entry point. A target that does not
 * match its kind fails with ClassCastException at the cast. Kinds 0 to 8 are matched explicitly,
 * and any other value takes the web fragment close path. Kind 6 wraps two other callback objects
 * from these packages and hands them to the fragment's mention validator.
 */
package app.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.profile.screens.MemberEventsListFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.web3.models.json.TokenGateData
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.ProgressButtonModel
import app.callbacks6.SwitchingConsumer as CallbackAdapter
import app.callbacks6.ErrorConsumer
import java.io.Serializable
import app.callbacks.IndexedConsumer as PostCallback

/**
 * Both fields are fixed at construction, so a given instance always runs the same branch on the
 * same target.
 */
class ActionRunnable(
    val target: Any?,
    val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> (target as MainFragment).profileTab.rerenderView()
            1 -> (target as NavigationCommand).onError.accept(CommandError.genericError())
            2 -> {
                // The Tag's id looks up a space through OwnableSpace.get, and the broadcast dialog
                // opens in its caster form for that space.
                LiveBroadcastDialog.createForCaster(OwnableSpace.get((target as Tag).id)).show()
            }
            3 -> ((target as ProgressButtonComponent).model as ProgressButtonModel).markIdle()
            // The card's suggested members model is cleared before the profile editor opens on the
            // segment target.
            4 -> {
                (target as LargeSegmentPromptCard).completeSuggestedMembersModel.clear()
                ProfileEditFragment.create(ProfileEditFragment.EditTarget.SEGMENT).show()
            }
            // The external link is read from the event's pass and handed to AppUtil to open in a
            // browser.
            5 -> AppUtil.launchBrowser((target as EventInfoComposite).event.eventPass.externalEventLink)
            6 -> {
                val fragment = target as PostFragment
                // After validation, PostCallback kind 8 runs on this same fragment through
                // CallbackAdapter kind 3.
                val onValidated = PostCallback(fragment, 8)
                // The composer's current mention text is what gets checked, and failures go to the
                // shared error dialog consumer.
                fragment.mentionValidator.validateMention(
                    fragment,
                    fragment.composerComponent.getMentionText(),
                    CallbackAdapter(onValidated, 3),
                    ErrorConsumer.showErrorDialog
                )
            }
            // Opens the token gate's external URL through the same browser helper as kind 5.
            7 -> AppUtil.launchBrowser((target as TokenGateData).tokenExternalUrl)
            8 -> FragmentNavigator.showFragment(
                MemberEventsListFragment.create((target as ProfileFragment).person)
            )
            else -> {
                (target as WebFragment).closeRequested = true
                // closeRequested is set first so that it is already true when the back press is
                // handled.
                FragmentNavigator.handleBackPressed()
            }
        }
    }
}
