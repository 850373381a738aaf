package com.syrino.android.features.live.constants

/**
 * A member's part in a live broadcast; value is the role as the server names it.
 */
enum class LiveBroadcastRole(val value: String) {
    EMPTY(""),
    VIEWER("viewer"),
    SPEAKER("speaker"),
    INVITEE("invitee"),
}
