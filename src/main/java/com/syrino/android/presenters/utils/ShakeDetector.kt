package com.syrino.android.presenters.utils

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/** Tells the listener when the device is shaken, with how many shakes came in a row. */
class ShakeDetector : SensorEventListener {
    fun interface OnShakeListener {
        fun onShake(count: Int)
    }

    private var listener: OnShakeListener? = null
    private var lastShakeTime = 0L
    private var shakeCount = 0

    fun setOnShakeListener(listener: OnShakeListener?) {
        this.listener = listener
    }

    override fun onSensorChanged(event: SensorEvent) {
        val listener = listener ?: return
        val (x, y, z) = Triple(event.values[0], event.values[1], event.values[2])
        val gForce = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        if (gForce < SHAKE_THRESHOLD_GRAVITY) return
        val now = System.currentTimeMillis()
        // Jolts closer together than this are one shake; a long pause starts a new count.
        if (lastShakeTime + SHAKE_SLOP_TIME_MS > now) return
        if (lastShakeTime + SHAKE_COUNT_RESET_TIME_MS < now) shakeCount = 0
        lastShakeTime = now
        shakeCount++
        listener.onShake(shakeCount)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    companion object {
        private const val SHAKE_THRESHOLD_GRAVITY = 2.7f
        private const val SHAKE_SLOP_TIME_MS = 500L
        private const val SHAKE_COUNT_RESET_TIME_MS = 3000L
    }
}
