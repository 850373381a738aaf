package com.syrino.android.features.feed.components.posts

import com.syrino.android.features.feed.components.PostCardCompositeModel

/** The model of an ordinary post's ("tip") card. */
class MiveRoCompositeModel : PostCardCompositeModel()
