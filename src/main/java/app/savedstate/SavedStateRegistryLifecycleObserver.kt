/*
 * Mirrors the observed lifecycle into the registry's f field, which reads true from an ON_START
 * until the next ON_STOP.
 */
package app.savedstate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

/**
 * Sets the [SavedStateRegistry] flag on start and clears it on stop.
 */
internal class SavedStateRegistryLifecycleObserver(
    private val savedStateRegistry: SavedStateRegistry,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> savedStateRegistry.f = true
            Lifecycle.Event.ON_STOP -> savedStateRegistry.f = false
            else -> Unit
        }
    }
}
