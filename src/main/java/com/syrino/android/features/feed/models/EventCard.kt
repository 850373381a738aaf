package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Event
import com.syrino.android.models.view.BadgeModel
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

    /** The event's status badge (live, today, ...), or null when it has none. */
    val eventBadge: BadgeModel? get() = event.getEventBadge()

    /** In a feed the card leads its tags with the event's badge; the detail shows the status itself. */
    fun shouldShowBadge(isDetailMode: Boolean): Boolean = !isDetailMode && eventBadge != null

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

    /**
     * Deletes the whole event ([deleteAllInstances]) or only the instance shown; the card leaves the
     * feeds once the server confirms.
     */
    fun delete(handler: SubscriptionHandler, deleteAllInstances: Boolean, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        if (deleteAllInstances) {
            delete(handler, MNAction {
                Feed.removeCard(this)
                onSuccess.run()
            }, onError)
        } else {
            NetworkPresenter.deleteEventWithMessage(handler, event.id, instanceIndex, emptyList(), "",
                MNConsumer<Any?> {
                    Feed.removeCard(this)
                    onSuccess.run()
                },
                MNConsumer<CommandError> { onError.accept(it) })
        }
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
