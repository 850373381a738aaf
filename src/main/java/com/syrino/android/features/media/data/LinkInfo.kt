package com.syrino.android.features.media.data

import java.io.Serializable

/**
 * A link tapped in a text: its address, and whether it is a hashtag's link.
 */
class LinkInfo(val url: String) : Serializable {
    val isHashtagLink: Boolean get() = url.contains(HASHTAG_PATH)

    companion object {
        private const val HASHTAG_PATH = "/hashtags"
    }
}
