package com.syrino.android.app.models.spaces.api

/** A group of a network's members (their job, a group they chose); its screen is the network's feed filtered to them. */
interface Segment : NonOwnableSpace {
    val title: String
}
