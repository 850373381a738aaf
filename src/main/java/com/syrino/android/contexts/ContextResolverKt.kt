package com.syrino.android.contexts

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

// Resource look-ups through a ContextResolver (components, fragments, view models with a handler),
// callable bare inside them: getDimen(R.dimen.x), getStringFormatted(R.string.x_template, a, b).

/** Collects [flow] while the lifecycle is at least [lifecycleState]; a new value cancels the previous onCollect. */
@Suppress("UNCHECKED_CAST")
fun <T> ContextResolver.collectLatestOnLifecycle(
    flow: Flow<T>,
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    onCollect: suspend (T) -> Unit
) = collectLatestOnLifecycle(flow, lifecycleState, onCollect as Function2<T, kotlin.coroutines.Continuation<Unit>, Any?>)

/** Collects [flow] while the lifecycle is at least [lifecycleState], every value in order. */
@Suppress("UNCHECKED_CAST")
fun <T> ContextResolver.collectOnLifecycle(
    flow: Flow<T>,
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    onCollect: suspend (T) -> Unit
) = collectOnLifecycle(flow, lifecycleState, onCollect as Function2<T, kotlin.coroutines.Continuation<Unit>, Any?>)

fun ContextResolver.getColor(@ColorRes colorResId: Int): Int = ContextResolver.getColor(this, colorResId)

fun ContextResolver.getDimen(@DimenRes dimensionResId: Int): Int = ContextResolver.getDimen(this, dimensionResId)

fun ContextResolver.getDrawable(@DrawableRes drawableResId: Int): Drawable = ContextResolver.getDrawable(this, drawableResId)

fun ContextResolver.getString(@StringRes stringResId: Int): String = ContextResolver.getString(this, stringResId)

fun ContextResolver.getStringFormatted(@StringRes stringResId: Int, vararg arguments: Any?): String =
    ContextResolver.getStringFormatted(this, stringResId, *arguments)

/** The string resource filled with [arguments] (a template such as "%1$s members"). */
fun ContextResolver.formatted(@StringRes stringResId: Int, vararg arguments: Any?): String =
    ContextResolver.getStringFormatted(this, stringResId, *arguments)

/** Same as [formatted]. */
fun ContextResolver.resolveStringTemplate(@StringRes stringResId: Int, vararg arguments: Any?): String =
    ContextResolver.getStringFormatted(this, stringResId, *arguments)

/** Collects [flow] while this owner is at least STARTED (stops when stopped, resumes when started). */
fun <T> LifecycleOwner.collectWhileStarted(flow: Flow<T>, onCollect: suspend (T) -> Unit): Job =
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { onCollect(it) }
        }
    }

/** The string resource (for imports of the top-level form; the member does the same). */
fun ContextResolver.resolveString(@StringRes stringResId: Int): String = ContextResolver.getString(this, stringResId)

/** The string resource, filled with [arguments] when there are any (a template is left as it is without). */
fun ContextResolver.getString2(@StringRes stringResId: Int, vararg arguments: Any?): String =
    if (arguments.isEmpty()) ContextResolver.getString(this, stringResId)
    else ContextResolver.getStringFormatted(this, stringResId, *arguments)
