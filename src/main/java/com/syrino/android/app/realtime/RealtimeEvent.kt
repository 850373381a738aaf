/*
 * Base for listeners that name the events they handle and parse each event's raw JSON.
 */
package com.syrino.android.app.realtime

import com.syrino.android.contexts.MBApplication

abstract class RealtimeEvent
{
    abstract fun getEvents(): Array<String>
    abstract fun parseAndProcess(eventName: String, json: String)
    fun isApplicationReady(): Boolean { return MBApplication.isResumed() }
}
