/*
 * Builds an event link attachment from embedded link data. The id, title, image url and url always
 * come from the link data itself. The event id and space tag come from the nested post when it is
 * present. The start time and timezone flag are set only when that post is an EventData, which is
 * wrapped in an Event to read them.
 */
package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.empty
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment
import org.threeten.bp.ZonedDateTime

class EventLinkAttachment : BaseLinkAttachment()
{
    var eventId = -1L
    var imageUrl = String.empty()
    /**
     * Defaults to the moment the object is built, so attachments without EventData carry that time
     * instead of a real event start.
     */
    var dateTime : ZonedDateTime = ZonedDateTime.now()
    var shouldShowTimezone = true
    var spaceTag = Tag.empty()

    companion object
    {
        fun create( embeddedLinkData: EmbeddedLinkData ): EventLinkAttachment
        {
            val eventLinkAttachment = EventLinkAttachment()
            eventLinkAttachment.setLinkId( embeddedLinkData.id )
            eventLinkAttachment.setTitle( embeddedLinkData.title )
            eventLinkAttachment.imageUrl = embeddedLinkData.imageUrl
            eventLinkAttachment.setUrl( embeddedLinkData.url )

            embeddedLinkData.post?.let {
                eventLinkAttachment.eventId = it.id
                eventLinkAttachment.spaceTag = it.spaceTag

                if (it is EventData)
                {
                    val event = Event(it)
                    eventLinkAttachment.dateTime = event.eventStart
                    eventLinkAttachment.shouldShowTimezone = event.shouldShowTimezone()
                }
            }

            return eventLinkAttachment
        }

        fun empty(): EventLinkAttachment
        {
            return EventLinkAttachment()
        }
    }
}
