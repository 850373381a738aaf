/*
 * Wraps an already known value in a Lazy that needs no initializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package stdlib

import kotlin.InitializedLazyImpl

fun <T> lazyOf(value: T): Lazy<T> = InitializedLazyImpl(value)
