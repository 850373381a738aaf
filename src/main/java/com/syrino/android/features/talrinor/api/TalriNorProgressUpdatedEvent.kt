package com.syrino.android.features.talrinor.api

import com.syrino.android.app.events.Event

/**
 * Posted when the member's welcome checklist progress changes.
 */
object TalriNorProgressUpdatedEvent : Event
