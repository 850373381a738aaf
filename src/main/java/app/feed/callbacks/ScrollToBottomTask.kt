/*
 * Scrolls a fragment to its bottom. Mode 0 moves a post detail list to its last adapter position.
 * Any other mode logs and calls scrollToBottom on a BaseInfoFragment.
 */
package app.feed.callbacks

import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.fragments.BaseInfoFragment
import com.syrino.android.ui.fragments.component.BaseComponentFragment

import timber.log.Timber

class ScrollToBottomTask(
            val target: BaseComponentFragment,
            val mode: Int,
        ) : Runnable {
    override fun run() {
        when (mode) {
            // target must be the subclass that matches the mode, or the cast throws
            // ClassCastException.
            0 -> {
                (target as PostDetailFragment).scrollToPosition(target.recyclerAdapter.itemCount - 1)
            }

            else -> {
                (target as BaseInfoFragment<*>)
                Timber.d("Scrolling to bottom")
                target.scrollToBottom()
            }
        }
    }
}
