/*
 * Forwards an RSVP click to the event's handleRsvpClick with the fragment, the response string and
 * both callbacks, while run passes the action to dispatch.
 */
package app.actions4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Event
import com.syrino.android.ui.fragments.MBFragment
import app.dispatch4.dispatch
import java.io.Serializable

class RsvpClickAction(
    val event: Event,
    val handler: MBFragment,
    val response: String,
    val onSuccess: MNAction,
    onError: MNConsumer<*>,
) : MNAction, Serializable {
    /**
     * The error consumer is stored with an unchecked cast to MNConsumer<Any> and passed in that
     * form to handleRsvpClick.
     */
    @Suppress("UNCHECKED_CAST") val onError = onError as MNConsumer<Any>

    override fun run() {
        dispatch(this)
    }

    override fun runThrows() {
        event.handleRsvpClick(handler, response, onSuccess, onError)
    }
}
