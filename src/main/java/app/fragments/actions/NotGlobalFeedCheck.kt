/*
 * Returns true whenever the container's current child fragment is not a GlobalFeedFragment, and
 * false while the global feed is shown.
 */
package app.fragments.actions

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment

class NotGlobalFeedCheck(val fragment: MainContainerFragment) : () -> Boolean {
    override fun invoke(): Boolean = fragment.getCurrentChildFragment() !is GlobalFeedFragment
}
