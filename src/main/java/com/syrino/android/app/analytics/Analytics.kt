/*
 * Builds Google Analytics hit parameter maps and hands them to a Tracker, or forwards server
 * events through NetworkPresenter. The GA methods build their category, action and label keys with
 * event() and deliver through send(), which logs every hit before delivery. Server calls pass a
 * null handler and share logError for failures.
 */
package com.syrino.android.app.analytics

import com.google.android.gms.analytics.Tracker
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

/**
 * Usage events. Screens and events go to the app's Google Analytics tracker (space events also to
 * the network's own tracker); impressions, ad clicks and error logs go to the app's server.
 */
object Analytics {
    /**
     * Shared failure consumer for every server call here: a failed request is only logged, and its
     * onSent is not called.
     */
    private val logError = MNConsumer<CommandError> { Timber.w("Analytics request failed: ${it.message}") }

    @JvmStatic
    fun sendGAScreen(screenName: String) {
        // &t selects the hit type and &cd the screen name, following the Measurement Protocol
        // parameter keys.
        send(MBApplication.getTracker(), mapOf("&t" to "screenview", "&cd" to screenName))
    }

    @JvmStatic
    fun sendGAEvent(category: String, action: String, label: String?) {
        send(MBApplication.getTracker(), event(category, action, label))
    }

    /** An event named [name] (e.g. "clicked member_funnel"), filed under [category]. */
    @JvmStatic
    fun sendEvent(name: String, action: String, category: String, label: String?) {
        // The name goes into custom dimension 2; e.g. sendEvent("clicked member_funnel", "tap",
        // "members", null) yields &t=event, &ec=members, &ea=tap, &cd2=clicked member_funnel, with
        // no &el.
        send(MBApplication.getTracker(), event(category, action, label) + ("&cd2" to name))
    }

    /** Like sendEvent, for an event that happened in a space: sent to the network's tracker as well. */
    @JvmStatic
    fun sendSpaceEvent(name: String, action: String, category: String, label: String?, spaceId: Long) {
        // One map goes to both trackers, carrying the space id as custom dimension 1.
        val params = event(category, action, label) + ("&cd2" to name) + ("&cd1" to spaceId.toString())
        send(MBApplication.getTracker(), params)
        send(MBApplication.getCustomTracker(), params)
    }

    @JvmStatic
    fun sendSharedEvent(name: String, action: String, category: String, label: String?, method: String, networkId: Long) {
        // Share method and network id go into custom dimensions 3 and 4; unlike space events, only
        // the app's tracker gets this one.
        send(MBApplication.getTracker(), event(category, action, label) + ("&cd2" to name) + ("&cd3" to method) + ("&cd4" to networkId.toString()))
    }

    @JvmStatic
    fun sendFbEvent(eventName: String) {
        sendGAEvent("facebook", eventName, null)
    }

    @JvmStatic
    fun sendAdWordsRegistrationConversion() {
        sendGAEvent("adwords", "registration_conversion", null)
    }

    @JvmStatic
    fun logNetworkCreation() {
        sendGAEvent("network", "create", "network_creation")
    }

    @JvmStatic
    fun sendServerLog(type: String, message: String) {
        NetworkPresenter.sendServerLog(null, type, message, { }, logError)
    }

    @JvmStatic
    fun sendCardImpressionsEvent(cardIds: List<Long>, onSent: MNConsumer<Any?>) {
        // onSent receives the server's success value; on failure only logError runs.
        NetworkPresenter.sendCardImpressions(null, cardIds, { onSent.accept(it) }, logError)
    }

    @JvmStatic
    fun sendAdImpressionsEvent(advertisementIds: List<String>, onSent: MNConsumer<Any?>) {
        NetworkPresenter.sendAdImpressions(null, advertisementIds, { onSent.accept(it) }, logError)
    }

    @JvmStatic
    fun sendAdClickEvent(advertisementId: String?, onSent: MNConsumer<Any?>) {
        NetworkPresenter.sendAdClick(null, advertisementId, { onSent.accept(it) }, logError)
    }

    /**
     * &el is added only for a non-null label, so a null label leaves the key out instead of
     * sending null.
     */
    private fun event(category: String, action: String, label: String?): Map<String, String> =
        mapOf("&t" to "event", "&ec" to category, "&ea" to action) + (if (label != null) mapOf("&el" to label) else emptyMap())

    private fun send(tracker: Tracker?, params: Map<String, String>) {
        Timber.d("Analytics: $params")
        // With a null tracker the hit is only logged, not sent.
        tracker?.send(params)
    }
}

