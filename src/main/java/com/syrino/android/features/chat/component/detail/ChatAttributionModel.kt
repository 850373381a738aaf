package com.syrino.android.features.chat.component.detail

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.shared.Avatar

/**
 * The sender and time above a run of messages. A tap on the sender gives their id to
 * [onUserProfileClickHandler].
 */
class ChatAttributionModel : ChatComponentModel() {
    var timestamp: String = ""
    var member: MemberData = MemberData()
    var updateTrackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.PRESENCE_ONLY
    var onUserProfileClickHandler: MNConsumer<Long>? = null
    /** Set where the chat stands over the live video: the line is drawn white there, as its messages. */
    var hasShadow: Boolean = false
}
