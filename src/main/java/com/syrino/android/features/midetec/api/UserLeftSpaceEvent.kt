/*
 * Event carrying only a Long space id; as a data class it compares by value.
 */
package com.syrino.android.features.midetec.api

data class UserLeftSpaceEvent(val spaceId : Long)
    : FlexSpaceEvent
