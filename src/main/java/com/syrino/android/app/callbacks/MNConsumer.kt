package com.syrino.android.app.callbacks

/**
 * Callback that takes one value. The work is in acceptThrows, which may throw; accept runs it and
 * passes any exception on unchecked. Contravariant, so a consumer of a wider type (such as
 * MNConsumer<Any?>) serves wherever a narrower one is asked for. Serializable, as the screens keep
 * their callbacks in their arguments.
 */
fun interface MNConsumer<in T> : java.io.Serializable {
    @Throws(Exception::class)
    fun acceptThrows(t: T)

    /** Same as accept, in function form: `consumer(value)`. */
    operator fun invoke(t: T) = accept(t)

    fun accept(t: T) {
        try {
            acceptThrows(t)
        } catch (e: RuntimeException) {
            throw e
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
