package app.fragments.actions

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment

/**
 * Shows the members screen of the current network on the given tab, or on the default tab.
 */
class ShowMembersTab(
  private val tabIndex: Int?,
  private val container: MainContainerFragment,
) : () -> SpaceMembersFragment {
  override fun invoke(): SpaceMembersFragment {
    // A new screen is built for the current network on every call; a null index uses defaultTab.
    val spaceMembersFragment = SpaceMembersFragment.create(
        Network.current(),
        tabIndex ?: SpaceMembersFragment.defaultTab
    )
    container.showFragment(spaceMembersFragment)
    // Returned so the caller works with the same instance that was shown.
    return spaceMembersFragment
  }
}
