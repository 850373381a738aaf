/*
 * Focuses the post detail composer, then after 500 ms runs PostScrollTask mode 0 to jump the list
 * to its last item.
 */
package app.feed.callbacks

import com.syrino.android.features.feed.screens.PostDetailFragment

class ComposerFocusTask(
            val fragment: PostDetailFragment,
        ) : Runnable {
    override fun run() {
        fragment.composer.focus(true)
        fragment.runWithDelay(PostScrollTask(fragment, 0), 500)
    }
}
