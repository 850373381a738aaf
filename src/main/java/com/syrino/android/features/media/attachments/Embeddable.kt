package com.syrino.android.features.media.attachments

/** Content that can carry one attachment (a comment, a message) and show it as a BaseAttachment. */
interface Embeddable {
    val hasAttachment: Boolean

    fun toAttachment(): BaseAttachment
}
