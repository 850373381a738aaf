package com.syrino.android.features.media.attachments

/**
 * Stands for "no attachment": a post or comment with neither image, file nor link. The composer
 * hides its attachment preview for it.
 */
class EmptyAttachment : BaseAttachment()
