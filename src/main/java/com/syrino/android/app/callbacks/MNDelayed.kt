package com.syrino.android.app.callbacks

import android.os.Handler
import android.os.Looper

/** Runs [action] on the main thread [delayMillis] after run or restart; cancel drops a pending run. */
class MNDelayed(private val delayMillis: Long, private val action: () -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private val runnable = Runnable { action() }

    fun run() {
        handler.postDelayed(runnable, delayMillis)
    }

    fun restart() {
        cancel()
        run()
    }

    fun cancel() {
        handler.removeCallbacks(runnable)
    }
}
