package com.syrino.android.app.callbacks

import android.os.SystemClock
import android.view.View

/**
 * A click listener that takes one click at a time: taps that follow the last handled one within
 * [intervalMillis] (a double tap) are dropped.
 */
class SingleClickListener @JvmOverloads constructor(
    private val onClick: MNConsumer<View>,
    private val intervalMillis: Long = 500L
) : View.OnClickListener {
    private var lastClickAt = 0L

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickAt < intervalMillis) return
        lastClickAt = now
        onClick.accept(view)
    }
}
