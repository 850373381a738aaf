/*
 * Answers an RSVP with "yes": runThrows stores it in the shared string reference and then passes
 * enabled to the update consumer, while run passes the action to dispatch.
 */
package app.actions4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import app.dispatch4.dispatch
import java.io.Serializable
import kotlin.jvm.internal.Ref

class RsvpAcceptAction(
    val finalResponse: Ref.ObjectRef<String>,
    val updateRsvpAction: MNConsumer<Boolean>,
    val enabled: Boolean,
) : MNAction, Serializable {

    override fun runThrows() {
        finalResponse.element = "yes"
        updateRsvpAction.accept(enabled)
    }

    override fun run() {
        dispatch(this)
    }
}
