package com.syrino.android.features.hashtags.models.constants

/** Which text field of the content a hashtag search is for (the server's "field" value). */
enum class HashtagField(val value: String) {
    DESCRIPTION("description")
}
