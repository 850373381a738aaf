package com.syrino.android.app.events

import com.syrino.android.app.messages.Message

/** Something that happened, told to every screen listening on the event bus. */
interface Event : Message
