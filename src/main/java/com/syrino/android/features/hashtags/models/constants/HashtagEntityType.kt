package com.syrino.android.features.hashtags.models.constants

/** The kind of content a hashtag search is for (the server's "entity_type" value). */
enum class HashtagEntityType(val value: String) {
    POST("post"),
    COMMENT("comment")
}
