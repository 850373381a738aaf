package com.syrino.android.features.feed.components.events

import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Event
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.utils.DialogUtil

/**
 * The model of an event post's card: the event card, and what its controls do (switch the instance
 * shown, answer or change the RSVP, open the calendar of all instances).
 */
class EventCompositeModel : PostCardCompositeModel() {

    val eventCard: EventCard get() = cardModel as EventCard

    val event: Event get() = eventCard.event

    private val isDetailMode: Boolean
        get() = feedHost.isHostDetailMode || FeedContext.isDetailMode(feedHost.hostContext)

    /** Fetches the event post again and re-renders the card with it. */
    fun loadModel() {
        cardModel.refresh(FragmentNavigator.getCurrentFragment(), MNAction {
            cardModel.notifyChange()
            markDirty()
        }, MNConsumer { DialogUtil.showError(it) })
    }

    fun onEventRightCtaPressed() {
        Analytics.sendGAEvent("user_gesture_interaction", "button_pressed", "event_cta")
    }

    fun showPreviousInstance() {
        event.fetchPreviousInstance(FragmentNavigator.getCurrentFragment(), MNAction { markDirty() }, MNConsumer { DialogUtil.showError(it) })
    }

    fun showNextInstance() {
        event.fetchNextInstance(FragmentNavigator.getCurrentFragment(), MNAction { markDirty() }, MNConsumer { DialogUtil.showError(it) })
    }

    /** The RSVP buttons are in the event's detail: the feed card opens it. */
    fun onRsvpButtonClicked() {
        if (!isDetailMode) eventCard.getFragment().show()
    }

    /** In detail, shows the RSVP buttons again so another answer can be picked. */
    fun onChangeRsvpClicked() {
        if (!isDetailMode) {
            eventCard.getFragment().show()
            return
        }
        event.setResponse("none")
        markDirty()
    }

    /** Opens the calendar of the event's instances (the web UI); its answer switches the instance. */
    var calendarRequestId: String = ""

    fun onSeeAllInstancesClicked() {
        calendarRequestId = WebUiNavigator.inNetwork().filteredCalendar(event).show()
        FragmentNavigator.getCurrentFragment().prepareForFragmentResult(calendarRequestId)
    }
}
