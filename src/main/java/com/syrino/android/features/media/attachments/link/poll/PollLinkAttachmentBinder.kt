package com.syrino.android.features.media.attachments.link.poll

/**
 * Fills any poll link view from its model: the question, the space's badge and colour, and the
 * remove button, which only shows where the attachment may be edited.
 */
object PollLinkAttachmentBinder {
    @JvmStatic
    fun bind(view: PollLinkAttachmentView, model: PollLinkAttachmentModel) {
        val poll = model.pollLinkAttachment
        with(view) {
            setQuestion(poll.title)
            setBadge(poll.spaceTag)
            setBackgroundColor(poll.spaceTag)
            setOnRemoveListener(model.onRemoveAttachment)
            toggleRemoveLink(model.allowEdit)
        }
    }
}
