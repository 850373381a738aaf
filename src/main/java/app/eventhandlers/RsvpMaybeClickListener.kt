/*
 * Forwards a click to the owner's listener, if one is set, with the component and the "maybe"
 * answer.
 */
package app.eventhandlers

import android.view.View

import com.syrino.android.features.feed.components.events.EventRSVPComponent

class RsvpMaybeClickListener(
    private val owner: EventRSVPComponent,
    private val component: EventRSVPComponent
) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.listener?.accept(component, "maybe")
    }
}
