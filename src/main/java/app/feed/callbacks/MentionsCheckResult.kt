package app.feed.callbacks

import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.feed.screens.PostFragment

/**
 * A [MNResult] to check if the current post being composed has mentions or hashtags toggled.
 *
 * @param fragment [PostFragment] where the composer appears.
 */
class MentionsCheckResult(val fragment: PostFragment) : MNResult<Any> {

    /**
     * Returns a Boolean that is true when either mentions or hashtags are toggled on the toolbar
     * model.
     */
    override fun run(): Any {
        return fragment.composerToolbarComponent.model.mentionsToggled ||
            fragment.composerToolbarComponent.model.hashtagsToggled
    }
}
