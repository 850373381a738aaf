/*
 * Event carrying one Boolean, isVisible; as a data class it compares by value.
 */
package com.syrino.android.features.talrinor.api

import com.syrino.android.app.events.Event

data class TalriNorVisibilityChangedEvent(val isVisible: Boolean) : Event
