package com.syrino.android.features.media.attachments.link.base

import com.syrino.android.extensions.empty
import com.syrino.android.features.media.attachments.BaseAttachment

/**
 * An embedded link (to a space, poll, plan, event, collection, an internal page or an external
 * site). linkId is the embedded link's id, -1 while unknown; title and url come from the link data.
 */
abstract class BaseLinkAttachment : BaseAttachment() {
    var linkId: Long = -1
    var title: String = String.empty()
    var url: String = String.empty()
}
