package com.syrino.android.features.search.data

import com.syrino.android.features.hashtags.json.data.HashtagData

/**
 * A hashtag that a space highlights (its hashtags tab and the search screen list them): the same
 * server object as any hashtag.
 */
typealias HighlightedHashtagData = HashtagData
