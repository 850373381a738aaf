/*
 * Navigation command that asks for a space's table of contents, identified by spaceId, with
 * optional referral and invite tokens.
 */
package com.syrino.android.app.navigation.commands

import actions.ActionSwitch
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToTableOfContents(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    onSuccess: MNAction = ActionSwitch.ACK,
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand
{
    // Returning true marks this command for the main tab to handle.
    override fun shouldBeHandledByMainTab() = true
}
