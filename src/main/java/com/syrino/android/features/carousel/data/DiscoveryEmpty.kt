package com.syrino.android.features.carousel.data

/** A carousel with no title and no "see more" (the cards alone). */
class DiscoveryEmpty : BaseDiscovery()
