/*
 * Kotlin extensions on Context that turn resource ids into pixel sizes, strings, colour ints and
 * drawables, and that give a LayoutInflater, each a thin wrapper over Resources, Context or
 * ContextCompat. The JvmName lets Java callers reach them as static ContextKt methods taking the
 * Context first. They share no state, and safeResolveDrawable is the only one that replaces a null
 * result.
 */
@file:JvmName("ContextKt")

package com.syrino.android.extensions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/** The dimension in whole pixels. */
fun Context.resolveDimen(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

fun Context.resolveString(@StringRes stringRes: Int): String = getString(stringRes)

/**
 * The spread operator passes formatArgs on as Java varargs; without the star the whole array would
 * reach getString as a single format argument.
 */
fun Context.resolveString(@StringRes stringRes: Int, vararg formatArgs: Any?): String = getString(stringRes, *formatArgs)

fun Context.resolveStringArray(@ArrayRes arrayRes: Int): Array<String> = resources.getStringArray(arrayRes)

@ColorInt
fun Context.resolveColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/** The drawable (a colour resource gives a plain colour drawable); a missing one gives a transparent drawable instead of null. */
fun Context.safeResolveDrawable(@DrawableRes drawableRes: Int): Drawable =
    ContextCompat.getDrawable(this, drawableRes) ?: ColorDrawable(Color.TRANSPARENT)

val Context.inflater: LayoutInflater
    get() = LayoutInflater.from(this)
