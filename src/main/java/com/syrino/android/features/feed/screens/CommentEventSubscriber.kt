/*
 * Subscribes to the fragment's event bus and hands every emitted event to CommentEventForwarder.
 * The call suspends for as long as the flow runs or until the caller's coroutine is cancelled.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.detail.comments.components.CommentComponent

class CommentEventSubscriber(
    private val fragment: PostDetailFragment,
    private val handler: PostDetailFragment.PostDetailAdapter,
    private val component: CommentComponent,
) {
    suspend fun collect() {
        fragment.eventBus.subscribe().collect(
            CommentEventForwarder(fragment, handler, component)
        )
    }
}
