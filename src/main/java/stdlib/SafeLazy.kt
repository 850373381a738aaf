/*
 * Computes the value on first access and caches it, using double-checked locking on a volatile
 * field and a lock that defaults to the instance itself. Once the initializer succeeds, its result
 * is stored and the initializer is dropped; serializing forces the value and replaces the object
 * with an already initialized Lazy holding it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package stdlib

import java.io.Serializable
import kotlin.UNINITIALIZED_VALUE

class SafeLazy<T>(initializer: () -> T, lock: Any? = null ): Lazy<T>, Serializable {

  private var initializer: (() -> T)? = initializer
  @Volatile private var _value: Any? = UNINITIALIZED_VALUE
  private val lock = lock ?: this

  override val value: T
  get() {
    val _v1 = _value
    if (_v1 !== UNINITIALIZED_VALUE) {
      @Suppress("UNCHECKED_CAST")
      return _v1 as T
    }

    return synchronized(lock) {
      val _v2 = _value
      if (_v2 !== UNINITIALIZED_VALUE) {
        @Suppress("UNCHECKED_CAST") (_v2 as T)
      } else {
        val typedValue = initializer!!() as T // !! - smart cast of initializer is not possible
        _value = typedValue
        initializer = null
        typedValue
      }
    }
  }

  override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

  override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

  private fun writeReplace(): Any = lazyOf(value)
}
