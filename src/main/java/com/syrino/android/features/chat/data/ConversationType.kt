package com.syrino.android.features.chat.data

import com.google.gson.annotations.SerializedName

/**
 * The kind of a chat conversation: a private chat between members (a pair or a group), or the
 * all-member chat of a space or of a live space.
 */
enum class ConversationType {
    @SerializedName("private")
    PRIVATE,

    @SerializedName("pair")
    PAIR,

    @SerializedName("group")
    GROUP,

    @SerializedName("flex_space")
    FLEX_SPACE,

    @SerializedName("live_space")
    LIVE_SPACE,
}
