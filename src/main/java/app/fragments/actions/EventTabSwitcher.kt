/*
 * Fragment action that logs and then switches an events screen to the child tab named tabName; for
 * any other fragment type, only the log runs.
 */
package app.fragments.actions

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

class EventTabSwitcher(
    val space: FlexSpace,
    val tabName: String
) : Function1<MBFragment, Unit> {
    override fun invoke(fragment: MBFragment) {
        Timber.d("${space.name}'' Switching to event tab: $tabName")
        (fragment as? EventsFragment)?.switchToChild(tabName)
    }
}
