@file:JvmName("ViewKt")

package com.syrino.android.extensions

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.app.models.colors.MNColor

fun View.visible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Hidden views take no space. */
fun View.hidden(hidden: Boolean) = visible(!hidden)

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

/** Shows the view and runs the action on it when visible is true; otherwise hides it. */
fun <T : View> T.toggleVisibilityWithAction(visible: Boolean, action: T.() -> Unit) {
    if (visible) action()
    visible(visible)
}

/** Like the two-argument form; [otherwise] runs when the view is hidden. */
fun <T : View> T.toggleVisibilityWithAction(visible: Boolean, action: T.() -> Unit, otherwise: T.() -> Unit) {
    if (visible) action() else otherwise()
    visible(visible)
}

fun View.resolveDimen(@DimenRes dimenRes: Int): Int = context.resolveDimen(dimenRes)

fun View.resolveString(@StringRes stringRes: Int): String = context.getString(stringRes)

fun View.resolveString(@StringRes stringRes: Int, vararg formatArgs: Any?): String = context.getString(stringRes, *formatArgs)

@ColorInt
fun View.resolveColor(@ColorRes colorRes: Int): Int = context.resolveColor(colorRes)

fun View.resolveDrawable(@DrawableRes drawableRes: Int): Drawable = context.safeResolveDrawable(drawableRes)

val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

fun View.setBackgroundColor(color: MNColor) = setBackgroundColor(color.get(context))

fun View.setBackgroundColorRes(@ColorRes colorRes: Int) = setBackgroundColor(resolveColor(colorRes))

/** Posts the action after the delay, unless the view has been detached by then. */
fun View.safePost(action: () -> Unit, delayMillis: Long = 0) {
    postDelayed({ if (isAttachedToWindow) action() }, delayMillis)
}

@JvmOverloads
fun View.setLayoutParamsHeight(height: Int, requestLayout: Boolean = false) {
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)).also { it.height = height }
    if (requestLayout) requestLayout()
}

fun View.setLayoutParamsWidth(width: Int) {
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)).also { it.width = width }
}

fun View.setLayoutParamsWidthRes(@DimenRes widthRes: Int) = setLayoutParamsWidth(resolveDimen(widthRes))

fun View.setLayoutParamsGravity(gravity: Int) {
    when (val params = layoutParams) {
        is FrameLayout.LayoutParams -> params.gravity = gravity
        is LinearLayout.LayoutParams -> params.gravity = gravity
    }
    requestLayout()
}

/** Sets the given dimensions; -1 keeps the current one. */
fun View.updateDimensions(height: Int, width: Int) {
    val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    if (height != -1) params.height = height
    if (width != -1) params.width = width
    layoutParams = params
}

fun View.updateDimensionsRes(@DimenRes heightRes: Int, @DimenRes widthRes: Int) =
    updateDimensions(resolveDimen(heightRes), resolveDimen(widthRes))

/** Sets the given margins (in pixels); those not given keep their value. */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left ?: params.leftMargin, top ?: params.topMargin, right ?: params.rightMargin, bottom ?: params.bottomMargin)
    layoutParams = params
}

/** Like setMargins, from dimension resources (0 for none). */
fun View.setMarginsRes(@DimenRes left: Int? = null, @DimenRes top: Int? = null, @DimenRes right: Int? = null, @DimenRes bottom: Int? = null) =
    setMargins(left?.let { dimen(it) }, top?.let { dimen(it) }, right?.let { dimen(it) }, bottom?.let { dimen(it) })

fun View.setAllMargins(margin: Int) = setMargins(margin, margin, margin, margin)

fun View.setAllMarginsRes(@DimenRes marginRes: Int) = setAllMargins(resolveDimen(marginRes))

private fun View.dimen(@DimenRes res: Int): Int = if (res == 0) 0 else resolveDimen(res)

fun View.totalHorizontalMargins(): Int =
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.leftMargin + it.rightMargin } ?: 0

val View.totalHorizontalPadding: Int
    get() = paddingLeft + paddingRight

/** Sets the given paddings (in pixels); those not given keep their value. */
fun View.alterPadding(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    setPadding(left ?: paddingLeft, top ?: paddingTop, right ?: paddingRight, bottom ?: paddingBottom)
}

/** Like alterPadding, from dimension resources; a single value pads all four sides. */
fun View.alterPaddingRes(@DimenRes all: Int? = null, @DimenRes left: Int? = all, @DimenRes top: Int? = all, @DimenRes right: Int? = all, @DimenRes bottom: Int? = all) =
    alterPadding(left?.let { dimen(it) }, top?.let { dimen(it) }, right?.let { dimen(it) }, bottom?.let { dimen(it) })

fun View.setHorizontalPadding(padding: Int) = alterPadding(left = padding, right = padding)

fun View.setVerticalPadding(padding: Int) = alterPadding(top = padding, bottom = padding)

fun View.addRelativeLayoutRule(verb: Int, subject: Int = RelativeLayout.TRUE) {
    (layoutParams as? RelativeLayout.LayoutParams)?.let {
        it.addRule(verb, subject)
        layoutParams = it
    }
}

fun View.removeRelativeLayoutRule(verb: Int) {
    (layoutParams as? RelativeLayout.LayoutParams)?.let {
        it.removeRule(verb)
        layoutParams = it
    }
}

/** Changes this layout's constraints in the block, then applies them. */
fun ConstraintLayout.updateConstraints(block: (ConstraintSet) -> Unit) {
    val set = ConstraintSet()
    set.clone(this)
    block(set)
    set.applyTo(this)
}

/** In the set, shows the view or makes it GONE. */
fun View.toggleShowGone(show: Boolean, set: ConstraintSet) = set.setVisibility(id, if (show) View.VISIBLE else View.GONE)

/** In the set, shows the view or makes it INVISIBLE. */
fun View.toggleShowInvisible(show: Boolean, set: ConstraintSet) = set.setVisibility(id, if (show) View.VISIBLE else View.INVISIBLE)

/** Gives the view the top and bottom of the target (0: the parent). */
fun ConstraintSet.matchHeight(viewId: Int, targetId: Int) {
    connect(viewId, ConstraintSet.TOP, targetId, ConstraintSet.TOP)
    connect(viewId, ConstraintSet.BOTTOM, targetId, ConstraintSet.BOTTOM)
    constrainHeight(viewId, ConstraintSet.MATCH_CONSTRAINT)
}

/** Centres the view in its parent. */
fun ConstraintSet.centerInParent(viewId: Int) {
    centerHorizontally(viewId, ConstraintSet.PARENT_ID)
    centerVertically(viewId, ConstraintSet.PARENT_ID)
}

/** Puts the view's centre on the anchor's bottom right corner. */
fun ConstraintSet.toBottomRight(viewId: Int, anchorId: Int) {
    connect(viewId, ConstraintSet.LEFT, anchorId, ConstraintSet.RIGHT)
    connect(viewId, ConstraintSet.RIGHT, anchorId, ConstraintSet.RIGHT)
    connect(viewId, ConstraintSet.TOP, anchorId, ConstraintSet.BOTTOM)
    connect(viewId, ConstraintSet.BOTTOM, anchorId, ConstraintSet.BOTTOM)
}

/** Puts the view's centre on the anchor's top right corner. */
fun ConstraintSet.toTopRight(viewId: Int, anchorId: Int) {
    connect(viewId, ConstraintSet.LEFT, anchorId, ConstraintSet.RIGHT)
    connect(viewId, ConstraintSet.RIGHT, anchorId, ConstraintSet.RIGHT)
    connect(viewId, ConstraintSet.TOP, anchorId, ConstraintSet.TOP)
    connect(viewId, ConstraintSet.BOTTOM, anchorId, ConstraintSet.TOP)
}

/** The inflater of this view's context. */
@JvmName("layoutInflaterOf")
fun android.view.View.getLayoutInflater(): android.view.LayoutInflater = android.view.LayoutInflater.from(context)
