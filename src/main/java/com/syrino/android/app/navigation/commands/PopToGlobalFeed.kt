/*
 * Navigation command that pops back to the global feed, with a flag, off by default, for falling
 * back to the network root.
 */
package com.syrino.android.app.navigation.commands

import app.callbacks6.ScreenAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import kotlin.jvm.JvmOverloads

/**
 * JvmOverloads lets Java callers leave out trailing arguments that have defaults.
 */
class PopToGlobalFeed @JvmOverloads constructor(
    val fallbackToNetworkRoot: Boolean = false,
    onSuccess: MNAction = ScreenAction.PASS_THROUGH_ALT,
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand
{
    override fun shouldBeHandledByMainTab() = true
}
