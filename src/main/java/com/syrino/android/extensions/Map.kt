package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.FeatureFlag

fun <T> Map<T, Boolean>.getOrFalse(key: T): Boolean = this[key] ?: false

/**
 * Looks up by the flag's fieldName; absent flags count as disabled.
 */
fun Map<String, Boolean>.getOrFalse(key: FeatureFlag): Boolean = this[key.fieldName] ?: false

/** The value under the key, first storing the default there when there is none. */
fun <K, V> MutableMap<K, V>.getOrAdd(key: K, defaultValue: V): V = getOrPut(key) { defaultValue }
