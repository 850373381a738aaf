package com.syrino.android.app.models

import com.syrino.android.app.network.CommandError

/** An app failure passed to error callbacks; [error] is the CommandError behind it, if any. */
open class MightyException @JvmOverloads constructor(
    message: String? = null,
    cause: Throwable? = null,
    val error: CommandError = CommandError.NONE
) : Exception(message, cause)
{
    companion object
    {
        @JvmStatic
        fun from(error: CommandError): MightyException = MightyException(error.message, null, error)
    }
}
