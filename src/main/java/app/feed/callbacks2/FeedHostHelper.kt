package app.feed.callbacks2

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.shared.FeedScreenHost

/**
 * True only when hostContext is exactly 10.
 */
fun FeedScreenHost.hasHostContextTen(): Boolean =
    hostContext == FeedContext.DETAIL

// Default handling of a host request does nothing.
fun FeedScreenHost.handleRequest(requestId: String, callback: MNBiConsumer<Any?, Any?>) {
}
