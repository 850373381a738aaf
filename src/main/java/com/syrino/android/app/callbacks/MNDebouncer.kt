package com.syrino.android.app.callbacks

import android.os.Handler
import android.os.Looper
import app.dispatch4.CallbackConsumer
import app.dispatch4.ContextAction
import app.dispatch4.DebouncedBiConsumer2
import app.dispatch4.DispatchWithArgAction
import app.dispatch4.NavigationAction

/**
 * Drops repeated taps: while [pending] is set, the callbacks it wraps do nothing. A debounced
 * callback clears it [UNLOCK_DELAY_MS] after it ran; a lockable one hands its body an unlocker
 * that does so.
 */
class MNDebouncer {
    @JvmField
    var pending = false

    fun isPending(): Boolean = pending

    fun setPending(pending: Boolean) {
        this.pending = pending
    }

    fun scheduleUnlock() {
        Handler(Looper.getMainLooper()).postDelayed({ pending = false }, UNLOCK_DELAY_MS)
    }

    fun debouncedAction(action: () -> Unit): MNAction = DispatchWithArgAction(this, action, 0)

    fun lockableAction(action: (MNAction) -> Unit): MNAction = ContextAction(this, action, 0)

    @Suppress("UNCHECKED_CAST")
    fun <T> debouncedConsumer(consumer: (T) -> Unit): MNConsumer<T> =
        CallbackConsumer(this, consumer, 0) as MNConsumer<T>

    fun <T> lockableConsumer(consumer: (T, MNAction) -> Unit): MNConsumer<T> = MNConsumer { value ->
        if (!pending) {
            pending = true
            consumer(value, NavigationAction(this, 0))
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <A, B> debouncedBiConsumer(consumer: (A, B) -> Unit): MNBiConsumer<A, B> =
        DebouncedBiConsumer2(this, consumer as (Any?, Any?) -> Unit) as MNBiConsumer<A, B>

    companion object {
        const val UNLOCK_DELAY_MS = 500L
    }
}
