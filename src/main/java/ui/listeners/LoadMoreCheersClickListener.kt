package ui.listeners

import android.view.View
import app.actions.ResultConsumer as CheerPageLoadedCallback
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import app.dispatch.MultiplexConsumer as CheerPageErrorCallback

/** Click handler shared by several views; [__descriptor] selects the action run on [target]. */
class LoadMoreCheersClickListener(val target: Any, val __descriptor: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Any value other than 0 or 1 takes the cheer-adapter branch, so an unknown descriptor
        // ends in a failed cast there.
        when (__descriptor) {
            // exoplayer-ui's StyledPlayerControlView internals (its shrunk click handler) stood here
            0 -> throw IllegalStateException("outside library code, not part of this app")
            1 -> (target as ComposerComponent).onClicked()
            else -> {
                val adapter = target as LegacyCheerBarComponent.FeedCheerAdapter
                val component = adapter.owner
                // Only one page request runs at a time
                if (!component.isFetching) {
                    // Set before the fetch so that repeat taps are ignored. Nothing here clears
                    // it, so later pages load only after it is reset.
                    component.isFetching = true
                    component.cheerData().loadedCheers.fetchNext(
                        adapter.owner,
                        CheerPageLoadedCallback(adapter, 3),
                        CheerPageErrorCallback(adapter, 3)
                    )
                }
            }
        }
    }
}
