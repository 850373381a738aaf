package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Event
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * A card for an event post (or an event page): the post with its event, the instance shown, and
 * what hosts may do with it (message the attendees, edit its settings, delete it).
 */
class EventCard(feedData: FeedData) : PostCard(feedData) {

    val event: Event = Event(feedData.post.event)

    val instanceIndex: String get() = event.instanceIndex

    val isRecurring: Boolean get() = event.isRecurring

    val canCurrentUserMessage: Boolean get() = isHostOrModeratorOrCreator()

    val canCurrentUserEditSettings: Boolean get() = isHostOrModeratorOrCreator()

    /** Deletes the event (or only the instance shown) and sends the attendees picked a message. */
    fun deleteWithMessage(
        handler: SubscriptionHandler,
        instanceOnly: Boolean,
        options: List<String>,
        message: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        Timber.d("Deleting Event [${event.id}] with a message...")
        NetworkPresenter.deleteEventWithMessage(handler, event.id, if (instanceOnly) instanceIndex else null, options, message,
            MNConsumer<Any?> {
                Feed.removeCard(this)
                onSuccess.run()
            },
            MNConsumer<CommandError> { onError.accept(it) })
    }

    /** Deletes the event's post; the card leaves the feeds once the server confirms. */
    fun deleteEventFromServer(onComplete: () -> Unit) {
        delete(FragmentNavigator.getCurrentFragment(),
            MNAction {
                Feed.removeCard(this)
                onComplete()
            },
            MNConsumer { onComplete() })
    }
}
