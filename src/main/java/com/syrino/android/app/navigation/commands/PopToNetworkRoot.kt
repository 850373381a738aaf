/*
 * Navigation command that pops back to the network root, takes its default success action from
 * NetworkRootDefaults and is handled by the main tab.
 */
package com.syrino.android.app.navigation.commands

import app.feature.helpers.NetworkRootDefaults
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class PopToNetworkRoot(
    onSuccess: MNAction = NetworkRootDefaults.DEFAULT_ACTION,
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand
{
    override fun shouldBeHandledByMainTab() = true
}
