/*
 * Helpers for color ints: alpha tweaks pass fixed factors to ViewHelper.adjustColorAlpha, and
 * PLACEHOLDER_COLOR serves as the invalid-color sentinel for validity and fallback checks.
 */
@file:JvmName("ColorKt")

package com.syrino.android.extensions

import android.content.res.ColorStateList

import androidx.annotation.ColorInt
import androidx.annotation.FloatRange

import com.syrino.android.ui.utils.ViewHelper

const val DISABLED_COLOR_ALPHA = 0.6f

const val HALF_TRANSPARENCY_ALPHA = 0.5f

const val LIGHT_BACKGROUND_TRANSPARENCY_ALPHA = 0.1f

const val NEAR_WHITE = 0.96f

val PLACEHOLDER_COLOR: Int
    @ColorInt
    @JvmName("PLACEHOLDER_COLOR")
    inline get() = 0xFF4500

@ColorInt
fun Int.adjustAlpha(@FloatRange(from = 0.0, to = 1.0) factor: Float) = ViewHelper.adjustColorAlpha(this, factor)

fun Int.halfTransparent() = this.adjustAlpha(HALF_TRANSPARENCY_ALPHA)

/**
 * Same value as PLACEHOLDER_COLOR, so isValidColor rejects it too.
 */
val INVALID_COLOR: Int
    inline get() = PLACEHOLDER_COLOR

/**
 * Keeps the receiver only when it is non-null and not PLACEHOLDER_COLOR; null returns the
 * fallback, which is PLACEHOLDER_COLOR by default.
 */
fun Int?.sanitizeColorWithFallback(fallbackValue: Int = PLACEHOLDER_COLOR): Int = if (this.isValidColor()) this!! else fallbackValue

fun Int?.isValidColor() = this != null && this != PLACEHOLDER_COLOR

fun Int.toDisabledColor(): Int = ViewHelper.adjustColorAlpha(this, DISABLED_COLOR_ALPHA)

fun Int.toColorStateList() = ColorStateList.valueOf(this)

fun Int.lightBackgroundTransparency() = this.adjustAlpha(LIGHT_BACKGROUND_TRANSPARENCY_ALPHA)

@JvmOverloads
fun Int.toHexString(includeAlpha: Boolean = true, includePoundSymbol: Boolean = true): String = StringBuilder().apply {
    if (includePoundSymbol) append("#")
    // Masking the Long stops a negative ARGB int from sign-extending, and the six-digit form drops
    // the alpha byte; for example, -1 gives "#FFFFFFFF" or "#FFFFFF".
    append(if (includeAlpha) "%08X".format(0xFFFFFFFF and this@toHexString.toLong()) else "%06X".format(0xFFFFFF and this@toHexString))
}.toString()
