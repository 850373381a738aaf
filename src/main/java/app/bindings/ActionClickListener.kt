/*
 * Dispatches a view click to one of several targets picked by an integer kind, so one listener
 * class serves many views. The constructor fixes the target and kind, and onClick casts the target
 * to the type that kind expects before calling it. A mismatched pair fails with a
 * ClassCastException only when the view is clicked, and unknown kinds throw IllegalStateException.
 */
package app.bindings

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.onboarding.component.OnboardingFooterComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.ui.components.CollapsibleContainerComponent

class ActionClickListener(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // Kind 0 is the only branch that allows a null target; the click then does nothing.
            0 -> (target as MNAction?)?.run()
            1 -> (target as OnboardingFooterComponent).model.signalActionButtonClicked()
            2 -> (target as SearchResultPollComponent).run {
                ContentController.selectCard(PostCard.create(model.pollData)).withSpinner(true).go()
            }
            3 -> (target as CollapsibleContainerComponent<*, *>).run {
                toggleExpansion(!model.isExpanded)
            }
            4 -> (target as ActionWithTitle).action.run()
            // Zoom Meeting SDK internals (com.zipow.videobox, its shrunk click handler) stood here
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
