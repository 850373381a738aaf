/*
 * Names the space only by id; returning true from shouldBeHandledByMainTab makes MainActivity
 * switch to the main tab for it.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil

/** Opens the management settings of a space, in the main tab. */
class NavigateToSpaceManagementSettings @JvmOverloads constructor(
    val spaceId: Long,
    onSuccess: MNAction = RxUtil.getEmptyAction(),
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand
{
    // Unlike the create and custom-links commands, this one always goes through the main tab.
    override fun shouldBeHandledByMainTab() = true
}
