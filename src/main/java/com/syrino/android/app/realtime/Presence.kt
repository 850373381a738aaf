/*
 * Tracks which member ids are online from realtime presence payloads and fans each payload out to
 * registered callbacks. updateFromRealtime adds or removes the id, then notifies every callback
 * the WeakList still yields, each posted through AppUtil.runOnUiThread. clear resets both the id
 * set and the callbacks.
 */
package com.syrino.android.app.realtime

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.PresenceData
import com.syrino.android.models.utils.WeakList

object Presence {

    /**
     * Because this is a set, repeated online payloads for one id keep a single entry, and an
     * offline payload for an absent id does nothing.
     */
    private val onlineMemberIds = mutableSetOf<Long>()
    private val callbacks = WeakList<MNConsumer<PresenceData>>()

    @JvmStatic
    fun clear() {
        onlineMemberIds.clear()
        callbacks.clear()
    }

    @JvmStatic
    fun isMemberOnline(memberId: Long): Boolean {
        return onlineMemberIds.contains(memberId)
    }

    @JvmStatic
    fun registerCallback(handler: MNConsumer<PresenceData>) {
        callbacks.add(handler)
        // The list is pruned after each add or remove so stale entries do not build up.
        callbacks.prune()
    }

    @JvmStatic
    fun unregisterAllCallbacks() {
        callbacks.clear()
    }

    @JvmStatic
    fun unregisterCallback(handler: MNConsumer<PresenceData>) {
        callbacks.remove(handler)
        callbacks.prune()
    }

    @JvmStatic
    fun updateFromRealtime(payload: PresenceData) {
        if(payload.isOnline) {
            onlineMemberIds += payload.id
        } else {
            onlineMemberIds -= payload.id
        }
        notifyCallbacks(payload)
    }

    private fun notifyCallbacks(data: PresenceData) {
        for (callback in callbacks.getValidAndPrune()) {
            // Each callback is posted separately after the set has been updated, so isMemberOnline
            // already reflects the payload when it runs.
            AppUtil.runOnUiThread {
                callback.accept(data)
            }
        }
    }

}
