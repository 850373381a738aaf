package com.syrino.android.features.midetec.data

/**
 * The features (tabs) that a space can have, by the name the server and the deep links use.
 */
object OwnableSpaceFeature {
    const val FEED = "feed"
    const val CHAT = "chat"
    const val EVENTS = "events"
    const val EVENT_PAGE = "event_page"
    const val MEMBER_LIST = "member_list"
    const val COURSE_CONTENT = "course_content"
    const val DISCOVERY = "discovery"
    const val SPACE_PAGE = "space_page"
    const val HASHTAB = "hashtab"

    private val features = setOf(FEED, CHAT, EVENTS, EVENT_PAGE, MEMBER_LIST, COURSE_CONTENT, DISCOVERY, SPACE_PAGE, HASHTAB)

    @JvmStatic
    fun isValidFeature(feature: String?): Boolean = feature in features
}
