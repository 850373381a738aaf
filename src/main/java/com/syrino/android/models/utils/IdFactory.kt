package com.syrino.android.models.utils

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/** Unique ids: for components and fragment results, and request codes for activity results. */
object IdFactory {
    private val requestCodes = AtomicInteger(1000)

    @JvmStatic
    fun generate(): String = UUID.randomUUID().toString()

    /** An id that names what it is for: "<class>-<unique>". */
    @JvmStatic
    fun generate(owner: Any?): String {
        val name = when (owner) {
            null -> "none"
            is Class<*> -> owner.simpleName
            else -> owner.javaClass.simpleName
        }
        return "$name-${generate()}"
    }

    /** A request code for startActivityForResult; they stay in the 16 bits that fragments allow. */
    @JvmStatic
    fun generateActivityResultRequestCode(): Int = requestCodes.getAndUpdate { if (it >= 0xFFFF) 1000 else it + 1 }
}
