package com.syrino.android.app.callbacks

import java.io.Serializable

/** A value that may be absent, handed to a consumer that must tell the two apart. */
class MNOptional<T>(val value: T?) : Serializable {
    val isPresent: Boolean
        get() = value != null

    val isEmpty: Boolean
        get() = value == null

    /** The value; throws NoSuchElementException when absent. */
    fun get(): T = value ?: throw NoSuchElementException("MNOptional is empty")

    fun orElse(other: T): T = value ?: other

    fun ifPresent(consumer: MNConsumer<in T>) {
        value?.let { consumer.accept(it) }
    }

    companion object {
        @JvmStatic
        fun <T> of(value: T?): MNOptional<T> = MNOptional(value)

        @JvmStatic
        fun <T> ofNullable(value: T?): MNOptional<T> = MNOptional(value)

        @JvmStatic
        fun <T> empty(): MNOptional<T> = MNOptional(null)
    }
}
