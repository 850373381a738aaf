/*
 * Renders the three RSVP buttons and colours them by the model's answer. onInitializeLayout binds
 * each button view once and attaches its click handler; onPopulateView recolours all three from
 * model.response, so a new answer appears only after the model is repopulated. The listener is
 * stored by setOnRsvpClickListener and read back through three getters that share one field.
 */
package com.syrino.android.features.feed.components.events

import android.view.View
import android.widget.TextView
import app.dispatch3.MemberOptionsClickListener
import app.eventhandlers.RsvpMaybeClickListener
import app.handlers.MultiClickListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The three RSVP buttons of an event (going, maybe, not going); the current answer is highlighted
 * and a tap hands (this component, the answer) to the listener.
 */
class EventRSVPComponent(model: EventRSVPModel) : BaseComponent<EventRSVPComponent, EventRSVPModel>(model) {

    /**
     * Null until setOnRsvpClickListener runs; listener and rsvpHandler return this same field, so
     * replacing it changes all three.
     */
    var rsvpConsumer: MNBiConsumer<EventRSVPComponent, String>? = null

    /** The same listener, under the names its click handlers read. */
    val listener: MNBiConsumer<EventRSVPComponent, String>? get() = rsvpConsumer
    val rsvpHandler: MNBiConsumer<EventRSVPComponent, String>? get() = rsvpConsumer

    /**
     * Bound in onInitializeLayout; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var yesButton: TextView
    private lateinit var maybeButton: TextView
    private lateinit var noButton: TextView

    /**
     * Returns this so the call chains after construction; passing null clears the listener.
     */
    fun setOnRsvpClickListener(listener: MNBiConsumer<EventRSVPComponent, String>?): EventRSVPComponent {
        rsvpConsumer = listener
        return this
    }

    override fun getLayoutResource(): Int = R.layout.component_event_rsvp

    override fun onInitializeLayout(rootView: View) {
        // The !! throws a NullPointerException during layout if the layout lacks one of these ids.
        yesButton = rootView.findViewById(R.id.rsvp_yes)!!
        maybeButton = rootView.findViewById(R.id.rsvp_maybe)!!
        noButton = rootView.findViewById(R.id.rsvp_no)!!
        yesButton.setOnClickListener(MemberOptionsClickListener(this, this, 1))
        maybeButton.setOnClickListener(RsvpMaybeClickListener(this, this))
        noButton.setOnClickListener(MultiClickListener(this, this, 1))
    }

    override fun onRenderLayout() {}

    /**
     * At most one button takes the theme colour: response "maybe" highlights only maybe, while
     * "none" or any other value leaves all three grey_1.
     */
    override fun onPopulateView() {
        val selected = model.themeContext.buttonColor.get(viewContext)
        val plain = viewContext.getColor(R.color.grey_1)
        yesButton.setTextColor(if (model.response == "yes") selected else plain)
        maybeButton.setTextColor(if (model.response == "maybe") selected else plain)
        noButton.setTextColor(if (model.response == "no") selected else plain)
    }
}
