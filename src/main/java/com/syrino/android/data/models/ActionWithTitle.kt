/*
 * Serializable pairing of an MNString title with an MNAction, an auto-dismiss flag and a style
 * integer. Every secondary constructor forwards to the primary one. String-resource and plain
 * String titles are wrapped into MNString first, auto-dismiss defaults to DEFAULT_AUTO_DISMISS and
 * style to 400.
 */
package com.syrino.android.data.models

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.presenters.utils.RxUtil
import java.io.Serializable

@Suppress("RedundantVisibilityModifier")
class ActionWithTitle
/**
 * action is a plain parameter, not a property, so the nullable input can be normalised into the
 * non-null action property in the class body.
 */
constructor(
    var title: MNString,
    action: MNAction? = RxUtil.getEmptyAction(),
    var isAutoDismiss: Boolean = DEFAULT_AUTO_DISMISS,
    var style: Int = 400,
) : Serializable
{
    /** A null action given to the constructor is the empty action: the button only dismisses. */
    var action: MNAction = action ?: RxUtil.getEmptyAction()

    /** The setter forms, as Kotlin callers write them (Java reaches the properties' setters). */
    @JvmName("assignAction")
    fun setAction(action: MNAction) { this.action = action }

    // A var named style already generates a JVM setStyle(int), so a member function with that
    // signature would clash without the JvmName; the same holds for setAction.
    @JvmName("assignStyle")
    fun setStyle(style: Int) { this.style = style }

    // The style value 400 is written out literally in every constructor, so changing the default
    // means editing each one along with the primary constructor.
    constructor(@StringRes titleResId: Int) : this(
        MNString.fromStringRes(titleResId),
        RxUtil.getEmptyAction(),
        DEFAULT_AUTO_DISMISS,
        400
    )

    constructor(title: MNString) : this(
        title,
        RxUtil.getEmptyAction(),
        DEFAULT_AUTO_DISMISS,
        400
    )

    constructor(title: String) : this(
        MNString.fromString(title),
        RxUtil.getEmptyAction(),
        DEFAULT_AUTO_DISMISS,
        400
    )

    constructor(@StringRes titleResId: Int, action: MNAction) : this(
        MNString.fromStringRes(titleResId),
        action,
        DEFAULT_AUTO_DISMISS,
        400
    )

    constructor(title: MNString, action: MNAction) : this(
        title,
        action,
        DEFAULT_AUTO_DISMISS,
        400
    )

    constructor(title: String, action: MNAction) : this(
        MNString.fromString(title),
        action,
        DEFAULT_AUTO_DISMISS,
        400
    )

    constructor(@StringRes titleResId: Int, action: MNAction, autoDismiss: Boolean) : this(
        MNString.fromStringRes(titleResId),
        action,
        autoDismiss,
        400
    )

    constructor(title: MNString, action: MNAction, autoDismiss: Boolean) : this(
        title,
        action,
        autoDismiss,
        400
    )

    constructor(title: String, action: MNAction, autoDismiss: Boolean) : this(
        MNString.fromString(title),
        action,
        autoDismiss,
        400
    )

    companion object
    {
        // Used by the primary constructor's default and by every overload that takes no
        // autoDismiss, so changing it changes all of them together.
        private const val DEFAULT_AUTO_DISMISS = true
    }
}
