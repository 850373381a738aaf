/*
 * Animates a post detail screen's recycler to the given adapter position.
 */
package app.feed.callbacks

import com.syrino.android.features.feed.screens.PostDetailFragment

class SmoothScrollTask(
            val fragment: PostDetailFragment,
            val position: Int,
        ) : Runnable {
    override fun run() {
        fragment.recyclerComponent.recycler.smoothScrollToPosition(position)
    }
}
