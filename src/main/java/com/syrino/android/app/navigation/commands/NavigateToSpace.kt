package com.syrino.android.app.navigation.commands

import app.callbacks6.BootStage
import app.dispatch3.SpaceNavigationSource
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navargs.NavigationArgs
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil

/**
 * Opens a space (the network's features when spaceId is the network's), on the given feature tab
 * if any, in the main tab. When onNavigated is given it runs, with this command, in place of the
 * plain success action once the space is shown.
 */
class NavigateToSpace @JvmOverloads constructor(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    val selectedFeature: String? = null,
    val forceRefresh: Boolean = false,
    onSuccess: MNAction = RxUtil.getEmptyAction(),
    onError: MNConsumer<CommandError>? = null,
    val clearBackStack: Boolean = false,
    val navigationArgs: NavigationArgs = NavigationArgs.DEFAULT,
    val section: String? = null,
    val tab: String? = null,
    val origin: String? = null,
    val navigationSource: SpaceNavigationSource? = null,
    val bootStage: BootStage? = null,
    val onNavigated: ((NavigateToSpace) -> Unit)? = null
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand
{
    constructor(flexSpaceId: Long, onSuccessHandler: () -> Unit) : this(flexSpaceId, onSuccess = MNAction { onSuccessHandler() })

    /** The action to run once the space is shown: onNavigated if given, else onSuccess. */
    val onShown: MNAction
        get() = onNavigated?.let { navigated -> MNAction { navigated(this) } } ?: onSuccess

    override fun shouldBeHandledByMainTab() = true
}
