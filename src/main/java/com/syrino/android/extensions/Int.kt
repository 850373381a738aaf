package com.syrino.android.extensions

// Math

fun Int.half() = this / 2
/**
 * Float division keeps the fraction: 5 gives 2.5, where half() gives 2.
 */
fun Int.halfAsFloat() = this / 2f

// Comparisons

fun Int?.isEqualAny(vararg values: Int) = values.any { this != null && this == it }

/** This resource id as "type/name" (e.g. "dimen/pixel_8dp") for logs, or the id in hex when unknown. */
fun Int.getResourceId(): String =
    try {
        val resources = com.syrino.android.contexts.MBApplication.getContext().resources
        "${resources.getResourceTypeName(this)}/${resources.getResourceEntryName(this)}"
    } catch (e: Exception) {
        "0x" + Integer.toHexString(this)
    }

/** A resource id that names a resource: neither null nor 0. */
fun isValidResourceId(@androidx.annotation.AnyRes id: Int?): Boolean = id != null && id != 0
