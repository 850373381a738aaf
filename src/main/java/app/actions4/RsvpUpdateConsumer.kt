/*
 * Applies an accepted RSVP locally: updates the event's response, records it in the user's RSVP
 * maps, then runs onSuccess.
 */
package app.actions4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotBlankOrNull
import java.io.Serializable

class RsvpUpdateConsumer(
        val event: Event,
        val response: String,
        val instance: String?,
        val user: User,
        val onSuccess: MNAction
): MNConsumer<Any?>, Serializable {

    override fun acceptThrows(mbAsyncResponse: Any?) {
        event.setResponse(response)
        // A non-blank instance keys the response by the current instance id; otherwise that
        // instance entry is removed and the response is keyed by event id instead.
        if(instance.isNotBlankOrNull()) {
            user.data.rsvpsInstanceMap[event.currentInstance.id] = response
        } else {
            user.data.rsvpsInstanceMap.remove(event.currentInstance.id)
            user.data.rsvpsMap[event.id] = response
        }
        onSuccess.run()
    }
}
