/*
 * Captures an attendee array as a function that, given a realtime observer, reports those
 * attendees to its onAttendeesLeft callback.
 */
package attendee.observer

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo
import com.amazonaws.services.chime.sdk.meetings.realtime.RealtimeObserver

class AttendeesLeftCallback(val attendees: Array<AttendeeInfo>) : (RealtimeObserver) -> Unit {
    override fun invoke(observer: RealtimeObserver) {
        observer.onAttendeesLeft(attendees)
    }

}
