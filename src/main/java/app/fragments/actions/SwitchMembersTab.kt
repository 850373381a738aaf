package app.fragments.actions

import com.syrino.android.features.members.screens.SpaceMembersFragment

/**
 * Switches the members screen to the given tab, or to the default tab.
 */
class SwitchMembersTab(
  private val tabIndex: Int?,
) : (SpaceMembersFragment) -> Unit {
  override fun invoke(spaceMembersFragment: SpaceMembersFragment) {
    // A null index falls back to defaultTab, as ShowMembersTab does for new screens.
    spaceMembersFragment.switchToTab(tabIndex ?: SpaceMembersFragment.defaultTab)
  }
}
