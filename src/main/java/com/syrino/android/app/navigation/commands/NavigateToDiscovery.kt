package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil

/** Opens a space's discovery (the network's when spaceId is the network's), in the main tab. */
class NavigateToDiscovery @JvmOverloads constructor(
    val spaceId: Long,
    onSuccess: MNAction = RxUtil.getEmptyAction(),
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand
{
    constructor(parentId: Long, onSuccessHandler: () -> Unit) : this(parentId, MNAction { onSuccessHandler() })

    override fun shouldBeHandledByMainTab() = true
}
