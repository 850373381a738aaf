/*
 * Event wrapping a FlexSpace; its equals and hashCode defer to that space's own.
 */
package com.syrino.android.features.midetec.api

import com.syrino.android.app.models.spaces.api.FlexSpace

data class FlexSpaceMovedEvent(val space: FlexSpace) : FlexSpaceEvent
