package com.syrino.android.presenters.utils

import com.syrino.android.contexts.ContextResolver

/**
 * What a request or subscription is tied to (an activity, fragment or component): its view context
 * and lifecycle, and whether its view can still take a result.
 */
interface SubscriptionHandler : ContextResolver {
    fun isViewAvailable(): Boolean
}
