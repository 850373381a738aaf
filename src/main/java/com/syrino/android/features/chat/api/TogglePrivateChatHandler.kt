package com.syrino.android.features.chat.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * Hands the private chat changes that come on the event bus to a screen while it is at least in
 * the given state (with no state, for as long as it lives).
 */
class TogglePrivateChatHandler {

    fun subscribeToEvent(
        lifecycleOwner: LifecycleOwner,
        state: Lifecycle.State? = Lifecycle.State.STARTED,
        handler: (PrivateChatEvent) -> Unit
    ) {
        lifecycleOwner.lifecycleScope.launch {
            val events = MBApplication.getEventBus().subscribe().filterIsInstance<PrivateChatEvent>()
            if (state == null) {
                events.collect { handler(it) }
            } else {
                lifecycleOwner.repeatOnLifecycle(state) { events.collect { handler(it) } }
            }
        }
    }
}
