package app.hashtags

import com.syrino.android.features.search.HighlightedHashtags

/**
 * Checks on a fetched set of highlighted hashtags: both callers ask whether the set is empty (the
 * search screen then leaves the hashtag list phase).
 */
object HashtagValidator {

    /** True when the set holds no hashtag. */
    @JvmStatic
    fun validate(hashtags: HighlightedHashtags): Boolean = isEmpty(hashtags)

    @JvmStatic
    fun isEmpty(hashtags: HighlightedHashtags): Boolean = hashtags.items.isEmpty()
}
