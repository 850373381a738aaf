/*
 * Extends MBFragment with auto-cleared values, access to the application's event and navigation
 * buses, and a builder for Serializable arguments.
 */
package com.syrino.android.extensions

import android.os.Bundle
import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AutoClearedValue
import java.io.Serializable

fun <T : Any> MBFragment.autoCleared(): AutoClearedValue<T> {
    return AutoClearedValue(this)
}

inline val MBFragment.eventBus: Message.Bus<Event>
    get() = MBApplication.getEventBus()

inline val MBFragment.navigationBus: Message.Bus<NavigationCommand>
    get() = MBApplication.getNavigationBus()

fun <T : MBFragment> T.withArgs(argAction: (MutableMap<String, Serializable>) -> Unit): T {
    // Existing arguments are reused, so earlier entries survive and only keys set in argAction get
    // overwritten.
    val b = this.arguments ?: Bundle()
    mutableMapOf<String, Serializable>().apply(argAction).forEach { entry ->
        b.putSerializable(entry.key, entry.value)
    }
    // Assigning back covers the case where the fragment had no arguments and a new Bundle was
    // made.
    this.arguments = b
    return this
}
