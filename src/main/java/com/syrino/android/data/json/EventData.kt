/*
 * Extends the post JSON with event details: location, media, RSVP settings, recurrence, the
 * occurrence being shown and the upcoming occurrences.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * An event post, with the occurrence it is shown at.
 */
class EventData : PostData()
{
    @SerializedName("event_type")
    var eventType: String = ""

    @SerializedName("external_event_link_type")
    var externalEventLinkType: String = ""

    @SerializedName("has_external_event_link")
    var hasExternalEventLink: Boolean = false

    @SerializedName("street")
    var street: String = ""

    @SerializedName("city_and_zip")
    var cityAndZip: String = ""

    @SerializedName("time_zone")
    var timeZone: String = ""

    @SerializedName("header_image_url")
    var headerImageUrl: String = ""

    @SerializedName("header_video")
    var headerVideo: HeaderVideoData = HeaderVideoData()

    @SerializedName("text_chat_link")
    var textChatLink: String = ""

    @SerializedName("calendar_link")
    var calendarLink: String = ""

    @SerializedName("rsvp_enabled")
    var rsvpEnabled: Boolean = false

    @SerializedName("lock_rsvps_per_instance")
    var lockRsvpsPerInstance: Boolean = false

    @SerializedName("restricted_event")
    var restrictedEvent: Boolean = false

    @SerializedName("is_recurring")
    var isRecurring: Boolean = false

    @SerializedName("recurrence_rule_texts")
    var recurrenceRuleTexts: List<RecurrenceRuleTextData> = ArrayList()

    /**
     * Defaults to a blank instance whose empty start time makes it count as empty until the server
     * or createFromInstance fills it.
     */
    @SerializedName("event_instance")
    var eventInstance: EventInstanceThinData = EventInstanceThinData()

    @SerializedName("upcoming_event_instances")
    var upcomingEventInstances: List<EventInstanceThinData> = ArrayList()

    companion object
    {
        /**
         * The instance's event, shown at that instance.
         */
        @JvmStatic
        fun createFromInstance(instance: EventInstanceData): EventData = instance.event.also {
            // Returns the instance's own event object, not a copy, with its eventInstance pointed
            // back at that same instance. The instance and the event then refer to each other, and
            // any instance the event held before is overwritten.
            it.eventInstance = instance
        }
    }
}
