/*
 * Ties comment-event delivery to the component's lifecycle: whenever it reaches STARTED, a new
 * subscriber starts collecting bus events, and dropping below STARTED cancels that collection.
 */
package com.syrino.android.features.feed.screens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.features.detail.comments.components.CommentComponent

class CommentEventCollector(
    private val component: CommentComponent,
    private val fragment: PostDetailFragment,
    private val handler: PostDetailFragment.PostDetailAdapter,
) {
    suspend fun collect() {
        component.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // A fresh subscriber is built on each restart, so nothing carries over from a
            // cancelled collection.
            CommentEventSubscriber(fragment, handler, component).collect()
        }
    }
}
