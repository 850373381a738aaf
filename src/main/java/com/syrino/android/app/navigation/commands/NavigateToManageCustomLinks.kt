/*
 * A command with no data of its own: it carries only the success action and optional error
 * consumer it passes to NavigationCommand.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil

/** Opens the network's custom links settings (not in the main tab). */
class NavigateToManageCustomLinks @JvmOverloads constructor(
    onSuccess: MNAction = RxUtil.getEmptyAction(),
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand
{
    // False, so MainActivity does not switch to the main tab for it.
    override fun shouldBeHandledByMainTab() = false
}
