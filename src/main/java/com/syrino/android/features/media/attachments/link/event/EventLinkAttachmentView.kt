package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.data.models.Tag
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView
import org.threeten.bp.ZonedDateTime

/** A link to an event: title, image, date and the space it belongs to. */
interface EventLinkAttachmentView : RemovableLinkAttachmentView {
    fun setTitle(text: String)
    fun setImage(url: String)
    fun setDate(dateTime: ZonedDateTime, shouldShowTimezone: Boolean)
    fun setBadge(tag: Tag)
}

/** Fills the view from the model: the event's title, image, date and space, and the remove button. */
fun EventLinkAttachmentView.setWithEventLinkAttachment(model: EventLinkAttachmentModel) {
    val event = model.eventLinkAttachment
    setTitle(event.title)
    setImage(event.imageUrl)
    setDate(event.dateTime, event.shouldShowTimezone)
    setBadge(event.spaceTag)
    setOnRemoveListener(model.onRemoveAttachment)
    toggleRemoveLink(model.allowEdit)
}
