/*
 * Fragment action that logs and then passes tabIndex, which may be null, unchanged to a members
 * screen's switchToTab; any other fragment type is left alone.
 */
package app.fragments.actions

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

class MemberTabSwitcher(
    val space: FlexSpace,
    val tabIndex: Int?
) : Function1<MBFragment, Unit> {
    override fun invoke(fragment: MBFragment) {
        Timber.d("'${space.name}' Switching to member list tab: $tabIndex")
        (fragment as? SpaceMembersFragment)?.switchToTab(tabIndex)
    }
}
