/*
 * Formats a nullable Intent as a log string of its extras and data.
 */
package com.syrino.android.extensions

import android.content.Intent

fun Intent?.toDebugString() = when {
    this == null -> "[null]"
    else -> "[${extras.toDebugString()}, Data: '$dataString']"
}
