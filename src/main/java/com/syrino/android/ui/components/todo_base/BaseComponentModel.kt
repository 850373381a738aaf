package com.syrino.android.ui.components.todo_base

import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.annotation.FloatRange
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.isApproxEqual
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.presenters.utils.HackUtil

/**
 * T must be the concrete subclass, because every fluent method returns this with an unchecked cast
 * to T; a mismatch only fails where the caller uses the result.
 */
open class BaseComponentModel<T>
{
    companion object
    {
        const val FULLY_EXPANDED = 1.0f
        const val FULLY_COLLAPSED = 0.0f

        // housekeeping
        const val INVALID_STRING = ""
        const val INVALID_RESOURCE_ID = 0
        const val INVALID_VALUE = Integer.MIN_VALUE
    }

    /**
     * Unique identifier for this component
     */
    var id: String = IdFactory.generate()
        @JvmName("assignId") set

    /**
     * The component this model was handed to; null until one is created with it
     */
    var boundComponent: BaseComponent<*, *>? = null

    /**
     * Arbitrary data attached to the Component to drive its rendering
     */
    var dataTag: Any? = null
        private set

    /**
     * Flag that prevents the component from triggering any of its rerendering
     * event subscriptions. This is used to reduce excessive state changes while a
     * list of properties is changed.
     */
    private var eventsSuspended: Boolean = false

    /**
     * Holds the click handler of the Component, if applicable
     */
    @set:JvmName("assignOnClickHandler")
    var onClickHandler: MNConsumer<T>? = null

    /**
     * Holds the long click handler of the component, if applicable
     */
    private var onLongClickHandler: MNConsumer<T>? = null

    /**
     * Flag to keep track of the dirty state BEFORE a render has occurred.
     * This flag can also be used to determine if the visual properties of the
     * Component have changed, since a non-dirty component was last dirtied.
     */
    var isDirty = false
        private set

    /**
     * Handlers for when the dirty state of the Component changes
     */
    private var onDirtyHandlers = mutableListOf<MNConsumer<Boolean>>()

    /**
     * Tracks if this component is busy
     */
    var isBusy = false
        private set

    /**
     * Handlers for when the busy state of the Component changes
     */
    private var onBusyHandlers = mutableListOf<MNConsumer<Boolean>>()

    /**
     * Tracks if the component is able to be used at the moment. This does not
     * have any effect on rendering. It only informs the backing View. Examples
     * of responses are removing its click handlers or changing the opacity.
     */
    var isEnabled = true
        private set

    /**
     * Holds the handlers that care about knowing when the Component's usable status changes
     */
    private var onEnabledHandlers = mutableListOf<MNConsumer<Boolean>>()

    /**
     * Indicates the current alpha level for the component.
     */
    @FloatRange(from = 0.0, to = 1.0)
    var transparency = 1f
        private set

    /**
     * Holds the handlers interested in a change to the alpha level of the component; the alpha
     * config for the component is available as a float.
     */
    private var onAlphaChangedHandlers = mutableListOf<MNConsumer<Float>>()

    /**
     * Tracks if the View should be invisible at the end of the next render call. Should
     * be one of View.VISIBLE, View.INVISIBLE, or View.GONE.
     */
    var visibilityFlag = VISIBLE
        private set

    /**
     * Handlers for when the visibility state of the Component changes
     */
    private var onVisibilityChangedHandlers = mutableListOf<MNConsumer<Int>>()

    /**
     * Tracks if the view should be animated on the next render.
     */
    var animation = 0
        private set

    /**
     * Animation handling
     */
    var isAnimationPlaying = false
        private set

    /**
     * Handlers for when the animation state of the Component changes
     */
    private var onAnimationChangedHandlers = mutableListOf<MNConsumer<Int>>()

    /**
     * Context information that will be used to correctly theme the Component
     */
    var themeContext = Network.current().theme
        private set

    /**
     * Context information that will be used to correctly report analytics
     */
    val analyticsContext = AnalyticsContext()

    /**
     * Used to indicate that a specific property has been changed, so that the visual
     * area responsible for that property is rerendered.
     */
    private var onPropertyChangedHandlers = mutableListOf<MNConsumer<String>>()

    /**
     * Indicates a request to focus this component triggered by the component model.
     */
    private var onRequestFocusHandlers = mutableListOf<MNAction>()

    /**
     * Holds the fraction representing how much of the details of a component is available to be
     * seen by the user.
     */
    @FloatRange(from = 0.0, to = 1.0)
    var expansionRatio = FULLY_EXPANDED

    ////////////////////////////////////////////////
    // Handler Methods
    ////////////////////////////////////////////////

    fun addOnAlphaChangedHandler(handler: MNConsumer<Float>): T
    {
        // Duplicates are kept: a handler added twice is called twice, and each remove call drops
        // only one occurrence.
        onAlphaChangedHandlers.add(handler)
        return this as T
    }

    fun addOnAnimationChangedHandler(handler: MNConsumer<Int>): T
    {
        onAnimationChangedHandlers.add(handler)
        return this as T
    }

    fun addOnBusyHandler(handler: MNConsumer<Boolean>): T
    {
        onBusyHandlers.add(handler)
        return this as T
    }

    fun addOnDirtyHandler(handler: MNConsumer<Boolean>): T
    {
        onDirtyHandlers.add(handler)
        return this as T
    }

    fun addOnEnabledHandler(handler: MNConsumer<Boolean>): T
    {
        onEnabledHandlers.add(handler)
        return this as T
    }

    fun addOnPropertyChangedHandler(handler: MNConsumer<String>): T
    {
        onPropertyChangedHandlers.add(handler)
        return this as T
    }

    fun addOnRequestFocusHandler(handler: MNAction): T
    {
        onRequestFocusHandlers.add(handler)
        return this as T
    }

    fun addOnVisibilityChangedHandler(handler: MNConsumer<Int>): T
    {
        onVisibilityChangedHandlers.add(handler)
        return this as T
    }

    fun areEventsSuspended(): Boolean
    {
        return eventsSuspended
    }

    /**
     * Defaults to setting the dirty flag without notifying handlers, the opposite of markDirty's
     * default.
     */
    @JvmOverloads
    fun collapseFully(rerender: Boolean = false): T
    {
        expansionRatio = FULLY_COLLAPSED
        markDirty(rerender)
        return this as T
    }

    /**
     * Shares the source's handler lists by reference rather than duplicating them, so handlers
     * added to or removed from either model afterwards affect both. expansionRatio, themeContext
     * and analyticsContext keep this instance's values.
     */
    open fun copy(source: T)
    {
        // Throws ClassCastException unless source is a BaseComponentModel; the cast also
        // smart-casts source so its fields can be read below.
        source as BaseComponentModel<T>
        this.id = source.id
        this.dataTag = source.dataTag
        this.eventsSuspended = source.eventsSuspended
        this.onClickHandler = source.onClickHandler
        this.onLongClickHandler = source.onLongClickHandler
        this.isDirty = source.isDirty
        this.onDirtyHandlers = source.onDirtyHandlers
        this.isBusy = source.isBusy
        this.onBusyHandlers = source.onBusyHandlers
        this.isEnabled = source.isEnabled
        this.onEnabledHandlers = source.onEnabledHandlers
        this.transparency = source.transparency
        this.onAlphaChangedHandlers = source.onAlphaChangedHandlers
        this.visibilityFlag = source.visibilityFlag
        this.onVisibilityChangedHandlers = source.onVisibilityChangedHandlers
        this.animation = source.animation
        this.isAnimationPlaying = source.isAnimationPlaying
        this.onAnimationChangedHandlers = source.onAnimationChangedHandlers
        this.onPropertyChangedHandlers = source.onPropertyChangedHandlers
        this.onRequestFocusHandlers = source.onRequestFocusHandlers
    }

    @JvmOverloads
    fun expandFully(rerender: Boolean = false): T
    {
        expansionRatio = FULLY_EXPANDED
        markDirty(rerender)
        return this as T
    }

    /**
     * Replaces the id assigned at construction; copy later overwrites it with the source's id.
     */
    fun generateId(): T
    {
        id = IdFactory.generate()
        return this as T
    }

    /**
     * Zero means no animation; stopAnimation resets to it.
     */
    fun hasAnimation(): Boolean
    {
        return animation != 0
    }

    fun hasClickHandler(): Boolean
    {
        return onClickHandler != null
    }

    fun hasDataTag(): Boolean
    {
        return dataTag != null
    }

    fun hasLongClickHandler(): Boolean
    {
        return onLongClickHandler != null
    }

    fun gone(): T
    {
        return setVisibilityFlag(GONE, true)
    }

    fun invisible(): T
    {
        return setVisibilityFlag(INVISIBLE, true)
    }

    /**
     * Approximate comparison because expansionRatio is a float that callers may also set directly.
     */
    fun isFullyCollapsed(): Boolean
    {
        return expansionRatio.isApproxEqual(FULLY_COLLAPSED)
    }

    fun isFullyExpanded(): Boolean
    {
        return expansionRatio.isApproxEqual(FULLY_EXPANDED)
    }

    fun isGone(): Boolean
    {
        return visibilityFlag == GONE
    }

    fun isHidden(): Boolean
    {
        return visibilityFlag == INVISIBLE
    }

    /**
     * Only flips the flag; unlike playAnimation, no handler is notified.
     */
    fun markAnimationPlaying(): T
    {
        this.isAnimationPlaying = true
        return this as T
    }

    fun markAnimationStopped(): T
    {
        this.isAnimationPlaying = false
        return this as T
    }

    /**
     * Handlers fire only when the busy state actually changes, so repeated calls with the same
     * value are silent.
     */
    @JvmOverloads
    fun markBusy(busy: Boolean = true): T
    {
        if (this.isBusy != busy)
        {
            this.isBusy = busy
            HackUtil.forEach(onBusyHandlers) { it.accept(busy) }
        }

        return this as T
    }

    fun markClean(): T
    {
        isDirty = false
        return this as T
    }

    @JvmOverloads
    fun markDirty(rerender: Boolean = true): T
    {
        isDirty = true
        if (rerender) HackUtil.forEach(onDirtyHandlers) { it.accept(true) }
        return this as T
    }

    fun markDisabled(): T
    {
        return markEnabled(false)
    }

    /**
     * As with markBusy, handlers fire only on an actual change.
     */
    @JvmOverloads
    fun markEnabled(enable: Boolean = true): T
    {
        if (isEnabled != enable)
        {
            isEnabled = enable
            HackUtil.forEach(onEnabledHandlers) { it.accept(enable) }
        }
        return this as T
    }

    /** Same as markIdle(). */
    fun markNotBusy(): T = markIdle()

    /**
     * Behaves the same as markBusy(false).
     */
    fun markIdle(): T
    {
        if (isBusy)
        {
            isBusy = false
            HackUtil.forEach(onBusyHandlers) { it.accept(false) }
        }
        return this as T
    }

    /**
     * Passes the name unchanged to every handler; nothing checks it against actual property names.
     */
    fun markPropertyChanged(property: String): T
    {
        onPropertyChangedHandlers.forEach { it.accept(property) }
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    /**
     * Handlers get the new value even if it equals the current one; playAnimation(0) has the same
     * effect as stopAnimation().
     */
    fun playAnimation(animation: Int): T
    {
        this.animation = animation
        HackUtil.forEach(onAnimationChangedHandlers) { it.accept(this.animation) }
        return this as T
    }

    fun removeOnAlphaChangedHandler(handler: MNConsumer<Float>): T
    {
        onAlphaChangedHandlers.remove(handler)
        return this as T
    }

    fun removeOnAnimationChangedHandler(handler: MNConsumer<Int>): T
    {
        onAnimationChangedHandlers.remove(handler)
        return this as T
    }

    fun removeOnBusyHandler(handler: MNConsumer<Boolean>): T
    {
        onBusyHandlers.remove(handler)
        return this as T
    }

    fun removeOnDirtyHandler(handler: MNConsumer<Boolean>): T
    {
        onDirtyHandlers.remove(handler)
        return this as T
    }

    fun removeOnEnabledHandler(handler: MNConsumer<Boolean>): T
    {
        onEnabledHandlers.remove(handler)
        return this as T
    }

    fun removeOnPropertyChangedHandler(handler: MNConsumer<String>): T
    {
        onPropertyChangedHandlers.remove(handler)
        return this as T
    }

    fun removeOnRequestFocusHandler(handler: MNAction): T
    {
        onRequestFocusHandlers.remove(handler)
        return this as T
    }

    fun removeOnVisibilityChangedHandler(handler: MNConsumer<Int>): T
    {
        onVisibilityChangedHandlers.remove(handler)
        return this as T
    }

    fun requestFocus(): T
    {
        onRequestFocusHandlers.forEach { it.run() }
        return this as T
    }

    /**
     * Click and long-click handlers are not cleared here; their setters accept null.
     */
    fun resetAllHandlers()
    {
        onDirtyHandlers.clear()
        onBusyHandlers.clear()
        onEnabledHandlers.clear()
        onAlphaChangedHandlers.clear()
        onVisibilityChangedHandlers.clear()
        onAnimationChangedHandlers.clear()
        onPropertyChangedHandlers.clear()
        onRequestFocusHandlers.clear()
    }

    fun resumeEvents(): T
    {
        eventsSuspended = false
        return this as T
    }

    /**
     * Uses markDirty's default, so every data tag change notifies the dirty handlers.
     */
    fun setDataTag(data: Any?): T
    {
        this.dataTag = data
        markDirty()
        return this as T
    }

    fun setFullyTransparent(): T
    {
        return setTransparency(0f)
    }

    fun setHalfTransparent(): T
    {
        return setTransparency(.5f)
    }

    fun setId(id: String): T
    {
        this.id = id
        return this as T
    }

    fun setNonTransparent(): T
    {
        return setTransparency(1f)
    }

    fun setOnClickHandler(handler: MNConsumer<T>?): T
    {
        onClickHandler = handler
        return this as T
    }

    fun setOnLongClickHandler(handler: MNConsumer<T>?): T
    {
        onLongClickHandler = handler
        return this as T
    }

    /**
     * An empty theme falls back to the current network's theme, or to a blank ThemeData when
     * fallBackToCurrent is false.
     */
    @JvmOverloads
    fun setThemeContext(themeContext: ThemeData, fallBackToCurrent: Boolean = true): T
    {
        this.themeContext = when
        {
            themeContext.isEmpty -> when
            {
                fallBackToCurrent -> Network.current().theme
                else -> ThemeData()
            }
            else -> themeContext
        }

        return this as T
    }

    /**
     * A null or invalid space falls back to the current network's theme.
     */
    fun setThemeContext(space: Space?): T
    {
        this.themeContext = when
        {
            space == null || !space.isValid -> Network.current().theme
            else -> space.theme
        }

        return this as T
    }

    /**
     * Falls back to the current network's theme when tag is null or has no theme.
     */
    fun setThemeContext(tag: Tag?): T
    {
        val theme = tag?.overrideTheme ?: Network.current().theme
        this.themeContext = theme
        return this as T
    }

    /**
     * Notifies on every call, even if alpha is unchanged. The 0 to 1 range is only an annotation
     * and is not enforced here.
     */
    fun setTransparency(@FloatRange(from = 0.0, to = 1.0) alpha: Float): T
    {
        transparency = alpha
        HackUtil.forEach(onAlphaChangedHandlers) { it.accept(transparency) }
        return this as T
    }

    /**
     * With triggerEvent false the flag changes but no handler learns of it.
     */
    fun setVisibilityFlag(flag: Int, triggerEvent: Boolean): T
    {
        visibilityFlag = flag
        if (triggerEvent) HackUtil.forEach(onVisibilityChangedHandlers) { it.accept(visibilityFlag) }
        return this as T
    }

    /** Same as gone(): the component is hidden and takes no space. */
    fun hide(): T = gone()

    fun show(): T
    {
        return setVisibilityFlag(VISIBLE, true)
    }

    fun signalClick()
    {
        MNCallback.safeInvoke(onClickHandler, this as T)
    }

    fun signalLongClick()
    {
        MNCallback.safeInvoke(onLongClickHandler, this as T)
    }

    /**
     * With triggerEvent false the animation is cleared without notifying handlers.
     */
    @JvmOverloads
    fun stopAnimation(triggerEvent: Boolean = true): T
    {
        this.animation = 0
        if (triggerEvent) HackUtil.forEach(onAnimationChangedHandlers) { it.accept(this.animation) }
        return this as T
    }

    fun suspendEvents(): T
    {
        eventsSuspended = true
        return this as T
    }

    /**
     * resumeEvents clears the flag whatever it was before, so a nested call ends suspension for
     * the outer call too.
     */
    fun suspendedActions(onWhileSuspended: MNConsumer<T>?): T
    {
        suspendEvents()
        MNCallback.safeInvoke(onWhileSuspended, this as T)
        resumeEvents()
        return this as T
    }

    @JvmOverloads
    fun toggleGone(gone: Boolean = true): T
    {
        visibilityFlag = when
        {
            gone -> GONE
            else -> VISIBLE
        }

        HackUtil.forEach(onVisibilityChangedHandlers) { it.accept(visibilityFlag) }
        return this as T
    }

    @JvmOverloads
    fun toggleHidden(hidden: Boolean = true): T
    {
        visibilityFlag = when
        {
            hidden -> INVISIBLE
            else -> VISIBLE
        }

        HackUtil.forEach(onVisibilityChangedHandlers) { it.accept(visibilityFlag) }
        return this as T
    }

    /**
     * toggleVisible(false) yields GONE, not INVISIBLE. All three toggles notify even when the flag
     * is unchanged.
     */
    @JvmOverloads
    fun toggleVisible(visible: Boolean = true): T
    {
        visibilityFlag = when
        {
            visible -> VISIBLE
            else -> GONE
        }

        HackUtil.forEach(onVisibilityChangedHandlers) { it.accept(visibilityFlag) }
        return this as T
    }
}
