/*
 * Creates a global feed screen and, through also, shows it in the container before returning that
 * same fragment.
 */
package app.fragments.actions

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment

class GlobalFeedOpener(
    val container: MainContainerFragment
) : Function0<Any?> {
    override fun invoke(): Any {
        return GlobalFeedFragment.create().also { globalFeed ->
            container.showFragment(globalFeed)
        }
    }
}
