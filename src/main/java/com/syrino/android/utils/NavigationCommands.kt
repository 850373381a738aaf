package com.syrino.android.utils

import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication

/** Sends the command on the app's navigation bus, in the app's scope. */
fun sendNavigationCommand(command: NavigationCommand) {
    MBApplication.getNavigationBus().send(command, MBApplication.getScope())
}

@JvmName("send")
fun NavigationCommand.sendNavigationCommand() = sendNavigationCommand(this)
