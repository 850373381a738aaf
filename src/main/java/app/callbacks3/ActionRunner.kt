/*
 * Runs one of five UI actions chosen by an integer selector, using a target and an argument
 * captured when the object is built. The class holds only those three fields and is Serializable,
 * so one class can stand in for several distinct callbacks. run hands the instance to
 * ActionDispatcher, and runThrows holds the branch bodies. Each branch casts target and argument
 * to the types it needs, so a mismatched pair fails with ClassCastException when the action runs,
 * not when it is built.
 */
package app.callbacks3

import app.callbacks6.ActionHandler
import app.dispatch4.ActionDispatcher
import app.handlers.ConsumerDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable

// The selector picks which of the shared action bodies runs with the captured target and argument.
class ActionRunner(@JvmField val target: Any?, @JvmField val argument: Any?, @JvmField val selector: Int) : MNAction, Serializable {
    @Throws(Throwable::class)
    override fun runThrows() {
        // Selectors 0 to 3 match exactly, and any other value, including a negative one, falls
        // into the calendar branch.
        when (selector) {
            0 -> {
                val adapter = target as DiscoveryMembersAdapter
                LoadingDialog.close()
                adapter.notifyDataSetChanged()
            }
            1 -> {
                val component = target as ComposerComponent
                val videoAttachmentComponent = argument as VideoAttachmentComponent
                // The dialog's result goes to a ConsumerDispatcher built with selector 0 over the
                // same composer and video component.
                DialogUtil.showImageChooserDialog(ConsumerDispatcher(component, videoAttachmentComponent, 0))
            }
            2 -> {
                val fragment = target as InviteSpeakerFragment
                val searchBarModel = argument as SearchBarModel
                // The argument is the search bar model, not a string, and only its current term is
                // copied onto the fragment's attendee list.
                fragment.attendees.searchTerm = searchBarModel.searchTerm
            }
            3 -> {
                val fragment = target as LiveSpaceParticipantsFragment
                val targetParticipant = argument as LiveAttendeeAvatar
                val builder = SmallDialog.SmallDialogBuilder()
                builder.withTitle(R.string.exit_speaking_confirmation_title)
                // Cancel carries no action, and only Yes carries an ActionHandler with selector 2
                // for this fragment and participant.
                builder.withGutters(ActionWithTitle(R.string.cancel),
                        ActionWithTitle(R.string.yes, ActionHandler(fragment, targetParticipant, 2)))
                builder.show()
            }
            else -> {
                val event = target as EventCard
                val onShowFilteredCalendar = argument as MNConsumer<Any?>
                Timber.d("View Filtered Calendar Selected")
                // show() returns an id, which is logged and then passed to the caller's consumer.
                val id = WebUiNavigator.inNetwork()
                        .filteredCalendar(event.event)
                        .show()
                Timber.d("Launching Web UI with New Result ID: $id")
                MNCallback.safeInvoke(onShowFilteredCalendar, id)
            }
        }
    }

    /**
     * run does not call runThrows itself and instead gives the whole instance to
     * ActionDispatcher.dispatch.
     */
    override fun run() = ActionDispatcher.dispatch(this)
}
