package app.feed.callbacks

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.api.FlexSpaceCommentedPageVisibilityChangedEvent

/**
 * Reports on the fragment's event bus that the commented page is no longer visible.
 */
suspend fun pageVisibilityCoroutine(fragment: PostDetailFragment) {
    // This always reports false, so it only ever signals that the page is hidden.
    fragment.eventBus.send(FlexSpaceCommentedPageVisibilityChangedEvent(false))
}
