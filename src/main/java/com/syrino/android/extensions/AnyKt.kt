@file:JvmName("AnyKt")

package com.syrino.android.extensions

import kotlin.reflect.KClass

import timber.log.Timber

/**
 * Compares with ==, so equals() decides; an empty list gives false.
 */
fun <T> T.isEqualAny(vararg list: T) = list.any { it == this }

/**
 * Helper method to avoid nullability checking and expensive casts at the same time
 */
@SuppressWarnings("UNCHECKED_CAST")
fun Any?.isInstanceOf(vararg types: Class<Any>) : Boolean {
    this ?: return false
    // isAssignableFrom also matches subclasses of each listed type, as an is check would.
    return types.any { it.isAssignableFrom(javaClass) }
}

/**
 * Helper method to avoid nullability checking and expensive casts at the same time
 */
@SuppressWarnings("UNCHECKED_CAST")
fun Any?.isInstanceOf(vararg types: KClass<*>): Boolean {
    this ?: return false
    return types.any { it.isInstance(this) }
}

/**
 * Easy chain debug logging which returns the original object
 */
fun <T> T.log(prefix: String = ""): T = this.also { Timber.d("$prefix$this") }

fun Any?.isNull(): Boolean {
    return this == null
}

fun Any?.isNotNull(): Boolean {
    return this != null
}

fun Any?.simpleName(): String {
    return this?.javaClass?.simpleName ?: "null"
}

/**
 * Entries print in the map's insertion order, one "key:value" per line; a null value prints as
 * "null".
 */
fun Any.toFancyString(map: LinkedHashMap<String, Any?>): String {
    val className = javaClass.simpleName
    return StringBuilder().apply {
        append(className).append(" {")
        append('\n')
        map.entries.forEach { (key, value) ->
            append(key).append(":").append(value.toString())
            append('\n')
        }
        append("}")
    }.toString()
}
