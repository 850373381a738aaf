/*
 * The contract for poll-link cards, adding tint, question, badge and whole-model binding to the
 * inherited removable-link methods.
 */
package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.data.models.Tag
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView

interface PollLinkAttachmentView : RemovableLinkAttachmentView
{
    fun setBackgroundColor(spaceTag: Tag)
    fun setQuestion(text: String)
    fun setBadge(tag: Tag)
    fun setWithPollLinkAttachment(model: PollLinkAttachmentModel)
}
