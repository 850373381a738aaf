/*
 * Event carrying only a Long space id, so events with equal ids compare equal.
 */
package com.syrino.android.features.midetec.api

data class NewCourseworkAvailableEvent(val spaceId : Long) : FlexSpaceEvent
