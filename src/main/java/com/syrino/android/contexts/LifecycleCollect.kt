package com.syrino.android.contexts

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.Flow

/** Collects the flow while this resolver's lifecycle is at least lifecycleState. */
fun <T> ContextResolver.launchCollect(
    flow: Flow<T>,
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    onCollect: suspend (T) -> Unit
) = ContextResolver.launchCollect(this, flow, lifecycleState, onCollect)

/** Like launchCollect, but a new value cancels the handling of the previous one. */
fun <T> ContextResolver.launchCollectLatest(
    flow: Flow<T>,
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    onCollect: suspend (T) -> Unit
) = ContextResolver.launchCollectLatest(this, flow, lifecycleState, onCollect)
