package com.syrino.android.features.midetec.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects [flow] while the fragment's view is started; collection stops with the view and starts
 * again when it comes back.
 */
fun <T> Fragment.collectCA(flow: Flow<T>, action: suspend (T) -> Unit) {
    val owner = viewLifecycleOwner
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { action(it) }
        }
    }
}

/** The same collection as [collectCA], for the flows of values (indicators) rather than events. */
fun <T> Fragment.collectAV(flow: Flow<T>, action: suspend (T) -> Unit) = collectCA(flow, action)
