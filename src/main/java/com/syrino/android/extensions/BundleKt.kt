@file:JvmName("BundleKt")

package com.syrino.android.extensions

import android.os.Bundle

/**
 * Returns true if the bundle has no space id, or if its space id is equal to [spaceId]
 */
fun Bundle.hasSpaceId(spaceId: Long) : Boolean {
    // A bundle without the key matches any space id.
    return hasKeyWithValue("Key::space_id", spaceId)
}

/**
 * Returns true if the bundle has no extra under [key], or if that extra is equal to [value]
 */
fun Bundle.hasKeyWithValue(key: String, value: Long) : Boolean {
    // containsKey is checked first because getLong returns 0 for a missing key, which would then
    // match only an id of 0.
    return !containsKey(key) || getLong(key) == value
}

/**
 * Pretty-prints a bundle. If this is null, returns the string "Bundle { null }"
 */
fun Bundle?.toDebugString(): String {
    if (this == null) return "Bundle { null }"
    val buffer = StringBuilder("Bundle { ")
    for (key in keySet()) {
        buffer.append("{ ").append(key).append(": ")
            .append(get(key))
            .append(" }")
    }
    buffer.append(" }")
    return buffer.toString()
}

/**
 * Adds space id to bundle under key "Key::space_id"
 */
fun Bundle.withSpaceId(spaceId: Long): Bundle = this.apply { putLong("Key::space_id", spaceId) }

/**
 * Adds post id to bundle under key "Key::post_id"
 */
fun Bundle.withPostId(postId: Long): Bundle = this.apply { putLong("Key::post_id", postId) }
