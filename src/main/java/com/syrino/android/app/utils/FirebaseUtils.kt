/*
 * Times named operations with Firebase Performance traces, keeping at most one running trace per
 * type string in a map; startMonitor replaces any earlier entry for that type, and stopMonitor
 * ends and forgets it.
 */
package com.syrino.android.app.utils

import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.ktx.performance
import com.google.firebase.ktx.Firebase
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object FirebaseUtils
{
    private val activeTraces = mutableMapOf<String, Trace?>()

    @Retention(AnnotationRetention.SOURCE)
    annotation class MeasureType
    {
        companion object
        {
            const val APP_LAUNCH_TIME = "app_launch_time"
        }
    }

    fun cancelMonitor(type: String)
    {
        activeTraces[type] = null
    }

    fun startMonitor(type: String)
    {
        // Clearing first means a second start for the same type discards the earlier trace without
        // calling stop on it.
        cancelMonitor(type)
        activeTraces[type] = Firebase.performance.newTrace(type)
        activeTraces[type]?.start()
    }

    fun stopMonitor(type: String)
    {
        activeTraces[type]?.stop()
        activeTraces[type] = null
    }
}
