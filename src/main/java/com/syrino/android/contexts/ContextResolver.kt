package com.syrino.android.contexts

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.resolveStringArray
import com.syrino.android.extensions.safeResolveDrawable
import com.syrino.android.models.utils.StringUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Implementers supply a lifecycle and a view context; the helpers below read resources and collect
 * flows against them.
 */
interface ContextResolver : LifecycleOwner {
    /**
     * Collects only while the lifecycle is at least lifecycleState; a new value cancels an
     * onCollect still running for the previous one.
     */
    // onCollect is typed as the JVM sees a suspend (T) -> Unit, so the Java implementers'
    // collect methods (Flow, State, Function2) override these; Kotlin callers pass a suspend
    // lambda through the extensions of the same name in ContextResolverKt.
    fun <T> collectLatestOnLifecycle(
        flow: Flow<T>,
        lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
        onCollect: Function2<T, kotlin.coroutines.Continuation<Unit>, Any?>
    ) {
        @Suppress("UNCHECKED_CAST") val onCollect = onCollect as suspend (T) -> Unit
        // Each call launches its own coroutine, so calling twice with one flow collects it twice.
        lifecycleScope.launch {
            // Suspends until the lifecycle is destroyed, cancelling the block when it drops below
            // the state and restarting collection from the start when it returns.
            repeatOnLifecycle(lifecycleState) {
                flow.collectLatest {
                    onCollect(it)
                }
            }
        }
    }

    /**
     * Like collectLatestOnLifecycle, but every value is handled in order; a slow onCollect delays
     * the next emission instead of being cancelled.
     */
    fun <T> collectOnLifecycle(
        flow: Flow<T>,
        lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
        onCollect: Function2<T, kotlin.coroutines.Continuation<Unit>, Any?>
    ) {
        @Suppress("UNCHECKED_CAST") val onCollect = onCollect as suspend (T) -> Unit
        lifecycleScope.launch {
            repeatOnLifecycle(lifecycleState) {
                flow.collect {
                    onCollect(it)
                }
            }
        }
    }

    /**
     * Colors, drawables and strings follow this context's theme and configuration.
     */
    val viewContext: Context

    /**
     * Get the drawable with the given resource id, resolved against the theme in the view context.
     *
     * @param drawableResId A resource identifier for the drawable.
     * @return An object that can be used to draw this resource.
     */
    fun resolveDrawable(@DrawableRes drawableResId: Int): Drawable = viewContext.safeResolveDrawable(drawableResId)

    /**
     * Get the color with the given id, resolved against the theme attached to the view context.
     *
     * @param colorResId A resource identifier for the color.
     * @return The color associated with the resource ID.
     */
    @ColorInt
    fun resolveColor(@ColorRes colorResId: Int): Int = ContextCompat.getColor(viewContext, colorResId)

    /**
     * Get the dimension with the given id, resolved against the view context.
     *
     * @param dimensionResId A resource identifier for the dimension.
     * @return The dimension associated with the resource ID.
     */
    @Dimension
    fun resolveDimen(@DimenRes dimensionResId: Int): Int = viewContext.resolveDimen(dimensionResId)

    /**
     * Get a string using the resource id provided by calling [StringUtil.getString] with the view context.
     *
     * @param stringResId A string resource identifier.
     * @return String The string data associated with the resource.
     */
    fun resolveString(@StringRes stringResId: Int): String = StringUtil.getString(stringResId, viewContext)

    /**
     * Get a formatted string using the resource id provided by calling [StringUtil.getString] with the view context
     * and passing it the provided data to format.
     *
     * @param stringResId A string resource identifier.
     * @param arguments The format arguments that will be used for substitution.
     * @return String The string data associated with the resource.
     */
    fun resolveString(@StringRes stringResId: Int, vararg arguments: Any): String = StringUtil
        .getString(viewContext, stringResId, *arguments)

    /**
     * Get the string array for the given resource ID.
     *
     * @param stringArrayResId The desired resource identifier.
     * @return The string array associated with the resource ID.
     */
    fun resolveStringArray(@ArrayRes stringArrayResId: Int): Array<String> =
        viewContext.resolveStringArray(stringArrayResId)

    /** The bodies above, for Java implementers that override them and for callers holding a resolver. */
    companion object {
        @JvmStatic
        @ColorInt
        fun getColor(resolver: ContextResolver, @ColorRes colorResId: Int): Int =
            ContextCompat.getColor(resolver.viewContext, colorResId)

        @JvmStatic
        fun getDimen(resolver: ContextResolver, @DimenRes dimensionResId: Int): Int =
            resolver.viewContext.resolveDimen(dimensionResId)

        @JvmStatic
        fun getDimensionPixelSize(resolver: ContextResolver, @DimenRes dimensionResId: Int): Int =
            resolver.viewContext.resources.getDimensionPixelSize(dimensionResId)

        @JvmStatic
        fun getDrawable(resolver: ContextResolver, @DrawableRes drawableResId: Int): Drawable =
            resolver.viewContext.safeResolveDrawable(drawableResId)

        @JvmStatic
        fun getString(resolver: ContextResolver, @StringRes stringResId: Int): String =
            StringUtil.getString(stringResId, resolver.viewContext)

        @JvmStatic
        fun getString(resolver: ContextResolver, @StringRes stringResId: Int, vararg arguments: Any?): String =
            StringUtil.getString(resolver.viewContext, stringResId, *arguments)

        @JvmStatic
        fun getStringFormatted(resolver: ContextResolver, @StringRes stringResId: Int, vararg arguments: Any?): String =
            StringUtil.getString(resolver.viewContext, stringResId, *arguments)

        @JvmStatic
        fun getStringArray(resolver: ContextResolver, @ArrayRes stringArrayResId: Int): Array<String> =
            resolver.viewContext.resolveStringArray(stringArrayResId)

        @JvmStatic
        fun <T> launchCollect(resolver: ContextResolver, flow: Flow<T>, lifecycleState: Lifecycle.State = Lifecycle.State.STARTED, onCollect: suspend (T) -> Unit) {
            resolver.lifecycleScope.launch {
                resolver.repeatOnLifecycle(lifecycleState) {
                    flow.collect { onCollect(it) }
                }
            }
        }

        @JvmStatic
        fun <T> launchCollectLatest(resolver: ContextResolver, flow: Flow<T>, lifecycleState: Lifecycle.State = Lifecycle.State.STARTED, onCollect: suspend (T) -> Unit) {
            resolver.lifecycleScope.launch {
                resolver.repeatOnLifecycle(lifecycleState) {
                    flow.collectLatest { onCollect(it) }
                }
            }
        }
    }
}
