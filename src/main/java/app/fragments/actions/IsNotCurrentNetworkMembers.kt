package app.fragments.actions

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.features.members.screens.SpaceMembersFragment

/**
 * Returns true unless the current child is a members screen of the current network.
 */
class IsNotCurrentNetworkMembers(
  private val container: MainContainerFragment,
) : () -> Boolean {
  /**
   * Also true when the child is not a members screen or has no primary context.
   */
  override fun invoke(): Boolean =
      (container.getCurrentChildFragment() as? SpaceMembersFragment)
        ?.primarySpaceContext
        ?.isCurrentNetwork() != true
}
