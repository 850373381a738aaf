package com.syrino.android.app.callbacks

import java.io.Serializable

/** A value that may be absent, handed to a consumer that must tell the two apart. */
class MNOptional<T>(val value: T?) : Serializable {
    val isPresent: Boolean
        get() = value != null
}
