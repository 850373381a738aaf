package com.syrino.android.features.feed.components

/** The model of the card shown for a post kind that has no card of its own. */
class UnimplementedCardModel : PostCardCompositeModel()
