/*
 * Adds a fetchTopFeedItems overload that defaults to the main activity as handler and
 * InviteConsumer.listReceived as callback, plus the feed key.
 */
package app.feature.helpers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.SubscriptionHandler

import app.handlers3.InviteConsumer

fun Feed<*>.fetchTopFeedItems(
    handler: SubscriptionHandler = MBApplication.getMainActivity(),
    onSuccess: MNConsumer<Any?> = InviteConsumer.listReceived
) = this.fetchTopFeedItems(handler, onSuccess)

val Feed<*>.featureKey: String get() = "feed"
