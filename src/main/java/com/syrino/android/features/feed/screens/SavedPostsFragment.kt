/*
 * Shows the saved-posts feed from a SavedPostQuery created with no parameters. The create method
 * takes no arguments because the space context is not passed in; it is looked up as the current
 * network space each time it is requested. Tapping the title refreshes the feed. An empty feed
 * shows a horizontally centred saved-posts message.
 */
package com.syrino.android.features.feed.screens

import android.view.Gravity
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SavedPostQuery
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import app.payments.actions.NetworkSpaces

@SingleInstanceNavigation
@ProfileNavigation
@StabilityInferred(parameters = 0)
class SavedPostsFragment : BaseFeedFragment(), CurrentNetworkContext {

    companion object {
        fun create(): SavedPostsFragment = SavedPostsFragment()
    }

    // region Overrides
    override fun getPrimarySpaceContext(): OwnableSpace? =
        NetworkSpaces.currentSpace(this)

    override fun onCreateFeedQuery(): FeedQuery {
        return SavedPostQuery.create()
    }

    /**
     * The title model is cast to TitleModel, so any other model type throws ClassCastException
     * here. The click lambda calls refresh to reload this feed.
     */
    override fun onRefreshTitleComponent() {
        (titleComponent.model as TitleModel).setTitle(R.string.saved_posts) { refresh() }
    }

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *> {
        val ret = TextComponent.create(R.string.no_saved_posts, 3213056)
        ret.horizontalAlignment = Gravity.CENTER_HORIZONTAL
        return ret
    }

    override val hostContext: Int get() = 5
}
