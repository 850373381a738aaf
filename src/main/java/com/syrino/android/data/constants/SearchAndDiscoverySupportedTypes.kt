package com.syrino.android.data.constants

/**
 * The content types that search and discovery return, with their server names.
 */
enum class SearchAndDiscoverySupportedTypes(val value: String)
{
    MEMBERS("members"),
    POSTS("posts"),
    EVENTS("events"),
    SEGMENTS("segments"),
    FLEX_SPACES("flex_spaces"),
    COMMENTS("comments"),
    COURSEWORK("coursework")
}
