/*
 * Turns each event from the bus flow into a call to PostDetailFragment.handleEvent, paired with an
 * action built from the adapter and the comment component.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.events.Event
import com.syrino.android.features.detail.comments.components.CommentComponent
import app.listeners.DispatchingAction
import kotlinx.coroutines.flow.FlowCollector

class CommentEventForwarder(
    private val fragment: PostDetailFragment,
    private val handler: PostDetailFragment.PostDetailAdapter,
    private val component: CommentComponent,
) : FlowCollector<Event> {
    override suspend fun emit(value: Event) {
        // A new DispatchingAction is created for every event. The fragment, adapter and component
        // passed in are the same ones on each call.
        fragment.handleEvent(value, DispatchingAction(handler, component, 1))
    }
}
