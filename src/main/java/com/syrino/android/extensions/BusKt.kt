package com.syrino.android.extensions

import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.contexts.MBApplication

/** The app-wide event bus, reached from a fragment or component. */
fun ContextResolver.getEventBus(): Message.Bus<Event> = MBApplication.getEventBus()

/** The app-wide navigation bus, reached from a fragment or component. */
fun ContextResolver.getNavigationBus(): Message.Bus<NavigationCommand> = MBApplication.getNavigationBus()
