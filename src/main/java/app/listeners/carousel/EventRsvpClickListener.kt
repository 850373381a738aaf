/*
 * On click, passes the event's RSVP handling to the populator's fragment, with
 * SpaceResultHandler.SHOW_ERROR_DIALOG as the result handler and a DeferredAction of kind 0 that
 * repopulates the populator with this post whenever that action is run.
 */
package app.listeners.carousel

import actions.SpaceResultHandler
import android.view.View
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Post
import com.syrino.android.features.carousel.populators.DiscoveryCardEventPopulator

class EventRsvpClickListener(val event: Event,
                             val populator: DiscoveryCardEventPopulator,
                             val post: Post): View.OnClickListener {
    override fun onClick(v: View?) {
        event.handleRsvpClick(populator.mFragment,
                "none", DeferredAction(populator, post, 0), SpaceResultHandler.SHOW_ERROR_DIALOG)
    }
}
