package com.syrino.android.app.events

import com.syrino.android.app.messages.Message

/** The app's event bus (one, held by MBApplication). */
class EventBus : Message.FlowBus<Event>()
