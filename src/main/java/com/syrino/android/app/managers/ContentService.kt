/*
 * Skips refetching the configuration while the last successful fetch is still fresh. Otherwise it
 * calls AppConfig.fetch and, only on success, records the server time of that fetch. The volatile
 * timestamp is its only state.
 */
package com.syrino.android.app.managers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.time.TimeKeeper
import timber.log.Timber

/**
 * The server-provided content of the app (its configuration: links, limits, maintenance message).
 * fetchContentInternal refetches it when forced or when the last fetch is older than
 * [STALE_AFTER_MILLIS].
 */
object ContentService
{
    const val STALE_AFTER_MILLIS = 15 * 60 * 1000L

    @Volatile
    private var lastFetchMillis = 0L

    // Zero means never fetched. For example, after a fetch at server time 1,000,000 ms, the gap at
    // 1,900,000 is exactly 900,000, which is not stale; one millisecond later it is.
    val isStale: Boolean
        get() = lastFetchMillis == 0L || TimeKeeper.getInstance().serverTimeMillis - lastFetchMillis > STALE_AFTER_MILLIS

    @JvmStatic
    fun fetchContentInternal(force: Boolean, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if (!force && !isStale)
        {
            MNCallback.safeInvoke(onSuccess)
            return
        }
        AppConfig.fetch(null, MNConsumer { result ->
            if (result.isSuccess)
            {
                // A failed fetch leaves the time unchanged, so the content stays stale.
                lastFetchMillis = TimeKeeper.getInstance().serverTimeMillis
                MNCallback.safeInvoke(onSuccess)
            }
            else
            {
                Timber.w("Content refresh failed: %s", result.originalError)
                MNCallback.safeInvoke(onError, result.originalError)
            }
        })
    }
}
