/*
 * Carries no data beyond its callbacks, and as it is not a FlexSpaceNavigationCommand it gives no
 * main-tab preference.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil

/** Opens the network's settings. */
class NavigateToNetworkSettings @JvmOverloads constructor(
    onSuccess: MNAction = RxUtil.getEmptyAction(),
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError)
{
    /**
     * Wraps a Kotlin lambda as the success action, leaving onError null.
     */
    constructor(onSuccessHandler: () -> Unit) : this(MNAction { onSuccessHandler() })
}
