package com.syrino.android.app.navigation

import com.syrino.android.app.messages.Message
import com.syrino.android.app.navigation.commands.NavigationCommand

/** The app's navigation bus (one, held by MBApplication); MainActivity and MainFragment carry out its commands. */
class NavigationBus : Message.FlowBus<NavigationCommand>()
