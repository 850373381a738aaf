package com.syrino.android.app.realtime

/**
 * An event the app itself sends on a private or presence channel (a Pusher client event, named
 * "client-…"), through RealtimeChannel.triggerEvent.
 */
abstract class RealtimeTrigger
{
    abstract fun getEventName(): String

    /** The event's data as a JSON object string. */
    abstract fun serializePayload(): String
}
