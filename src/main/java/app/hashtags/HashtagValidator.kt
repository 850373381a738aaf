package app.hashtags

import com.syrino.android.features.search.HighlightedHashtags

/**
 * Checks on a fetched set of highlighted hashtags.
 */
object HashtagValidator {

    /** A set is usable when it holds at least one hashtag. */
    @JvmStatic
    fun validate(hashtags: HighlightedHashtags): Boolean = hashtags.items.isNotEmpty()
}
