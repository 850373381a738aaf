package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.presenters.utils.RxUtil

/** Opens the screen that creates a flex space, in the given collection if any (not in the main tab). */
class NavigateToCreateFlexSpace @JvmOverloads constructor(
    val collection: FlexSpaceCollection? = null,
    onSuccess: MNAction = RxUtil.getEmptyAction(),
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand
{
    constructor(collection: FlexSpaceCollection?, onSuccessHandler: () -> Unit) : this(collection, MNAction { onSuccessHandler() })

    override fun shouldBeHandledByMainTab() = false
}
