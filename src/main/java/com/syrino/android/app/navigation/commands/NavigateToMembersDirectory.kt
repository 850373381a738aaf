package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil

/** Opens a space's member directory on a list (1 top, 2 nearby, 3 newest, 4 all) if given, in the main tab. */
class NavigateToMembersDirectory @JvmOverloads constructor(
    val spaceId: Long,
    val listType: Int? = null,
    onSuccess: MNAction = RxUtil.getEmptyAction(),
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand
{
    constructor(parentId: Long, onSuccessHandler: () -> Unit) : this(parentId, null, MNAction { onSuccessHandler() })

    override fun shouldBeHandledByMainTab() = true
}
