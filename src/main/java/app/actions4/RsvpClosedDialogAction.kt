/*
 * Shows a dialog saying RSVPs are closed for the event, with the display string of the event's
 * current response in the subtitle. Its change-to-not-going action is an RsvpDeclineAction built
 * from the same reference, consumer and flag, so choosing it writes "no". run passes the action to
 * dispatch.
 */
package app.actions4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.RsvpResponse
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.mb.R
import app.dispatch4.dispatch
import java.io.Serializable
import kotlin.jvm.internal.Ref

class RsvpClosedDialogAction(
    val event: Event,
    val finalResponse: Ref.ObjectRef<String>,
    val updateRsvpAction: MNConsumer<Boolean>,
    val enabled: Boolean,
) : MNAction, Serializable {

    override fun runThrows() {
        SmallDialog.SmallDialogBuilder().apply {
            withTitle(R.string.rsvps_closed_for_event_title)
            withSubtitle(
                MNString.fromStringRes(
                    R.string.rsvps_closed_for_event_subtitle_template,
                    RsvpResponse.getDisplayString(event.response)
                )
            )
            // Cancel has no action attached, so choosing it leaves the response unchanged.
            withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.change_to_not_going, RsvpDeclineAction(finalResponse, updateRsvpAction, enabled))
            )
            show()
        }
    }

    override fun run() {
        dispatch(this)
    }
}
