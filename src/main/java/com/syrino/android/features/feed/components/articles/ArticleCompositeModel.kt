package com.syrino.android.features.feed.components.articles

import com.syrino.android.features.feed.components.PostCardCompositeModel

/** The model of an article post's card. */
class ArticleCompositeModel : PostCardCompositeModel()
