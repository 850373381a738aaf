/*
 * Encodes the outcome of routing a deep link as an integer code plus an optional CommandError,
 * created only through the companion factories. isSuccess counts both success (0) and deferred
 * (1); every other code is a failure. Only busy, unresolved and endpointError attach a specific
 * error; the rest keep CommandError.NONE.
 */
package com.syrino.android.app.navigation.deeplink

import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.isEqualAny

class DeepLinkResult private constructor(val errorCode: Int, val originalError: CommandError = CommandError.NONE)
{
    //----------------------------------------------------------------------------------------------------------------

    @get:JvmName("isDeferred")
    val isDeferred get() = errorCode == 1

    /**
     * For example, deferred() has code 1, so isDeferred and isSuccess are both true;
     * nothingDeferred() has code 110, so both are false.
     */
    @get:JvmName("isSuccess")
    val isSuccess get() = errorCode.isEqualAny(0, 1)

    //----------------------------------------------------------------------------------------------------------------

    companion object
    {
        fun appError(): DeepLinkResult
        {
            return DeepLinkResult(20)
        }

        fun busy(): DeepLinkResult
        {
            // Carries a localised "try again later" message, so it can be shown directly.
            return DeepLinkResult(10, CommandError.deepLinkFailure(TechDebt.resolveString(R.string.error_try_again_later)))
        }

        fun deferred(): DeepLinkResult
        {
            return DeepLinkResult(1)
        }

        fun endpointError(error: CommandError): DeepLinkResult
        {
            // Keeps the caller's error unchanged.
            return DeepLinkResult(999, error)
        }

        fun nothingDeferred(): DeepLinkResult
        {
            return DeepLinkResult(110)
        }

        fun success(): DeepLinkResult
        {
            return DeepLinkResult(0)
        }

        fun unresolved(): DeepLinkResult
        {
            return DeepLinkResult(100, CommandError.deepLinkFailure())
        }
    }
}
