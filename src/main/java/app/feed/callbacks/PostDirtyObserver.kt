/*
 * Keeps the title's primary right button enabled only while the fragment's current draft reports
 * itself dirty.
 */
package app.feed.callbacks

import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.ui.components.headers.TitleModel

class PostDirtyObserver(private val fragment: PostFragment) {
    /**
     * Suspends while the flow is collected, and each emitted flag updates the button.
     */
    suspend fun observeDirtyState() {
        fragment.currentDraft.isDirtyFlow().collect { isDirty ->
            (fragment.titleComponent.model as TitleModel).togglePrimaryRightEnabled(isDirty)
        }
    }
}
