package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.FeatureFlag

fun <T> Map<T, Boolean>.getOrFalse(key: T): Boolean = this[key] ?: false

/**
 * Looks up by the flag's fieldName; absent flags count as disabled.
 */
fun Map<String, Boolean>.getOrFalse(key: FeatureFlag): Boolean = this[key.fieldName] ?: false
