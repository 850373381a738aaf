/*
 * Follows the same kind-switched shape as DispatchingAction: runThrows casts first and second to
 * the types of the chosen branch, and run() hands the object to ActionDispatcher.dispatch. The
 * branches refresh a face explorer follow button, re-theme a space feed, ask for confirmation
 * before removing a live attendee, switch the search container phase from hashtag validation, or
 * pass a value to a consumer and close a dialog.
 */
package app.listeners

import app.fragments.actions.TwoArgActionRunner as ComponentAction
import app.dispatch4.ActionDispatcher
import app.hashtags.HashtagValidator
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.mb.R
import java.io.Serializable

class DispatchingDialogAction(
    val first: Any?,
    val second: Any?,
    val kind: Int
) : MNAction, Serializable {

    @Throws(Throwable::class)
    override fun runThrows() {
        // Any kind outside 0 to 3, for example 4, passes 6 to the consumer in first and then
        // dismisses the SmallDialog in second.
        when (kind) {
            0 -> {
                (first as FaceExplorerComponent).selectedAvatar?.let {
                    first.updateFollowButton(second as MemberData, it)
                }
            }
            // The title, header and feed models are marked dirty first, and second runs only after
            // apply returns, so it runs after all three are marked.
            1 -> {
                (first as BaseSpaceFeedFragment).apply {
                    titleComponent.model.setThemeContext(primarySpaceContext).markDirty()
                    headerComponent.model.setColorFromThemeHeader(primarySpaceContext.theme).markDirty()
                    feedComponent.model.markDirty()
                }.also { (second as MNAction).run() }
            }
            // Only the yes gutter carries an action, a ComponentAction built from the fragment,
            // the attendee and 3; cancel gets no action. The title template is filled with the
            // attendee's first name.
            2 -> {
                val fragment = first as LiveSpaceParticipantsFragment
                val target = second as LiveAttendeeAvatar
                val builder = SmallDialog.SmallDialogBuilder()
                builder.withTitle(MNString.fromStringRes(
                    R.string.remove_invite_confirmation_title_template, target.person.firstName))
                builder.withGutters(ActionWithTitle(R.string.cancel),
                    ActionWithTitle(R.string.yes, ComponentAction(fragment, target, 3)))
                builder.show()
            }
            3 -> {
                val model = first as SearchFragmentModel
                // markIdle always runs first; an empty hashtag set switches to phase 0, otherwise
                // phase 2. A null container skips every step.
                model.phasedContainerModel?.markIdle()
                if (HashtagValidator.validate(second as HighlightedHashtags)) {
                    model.phasedContainerModel?.switchToPhase(0)
                } else {
                    model.phasedContainerModel?.switchToPhase(2)
                }
            }
            else -> {
                (first as MNConsumer<Any?>).accept(6)
                (second as SmallDialog).dismiss()
            }
        }
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }
}
