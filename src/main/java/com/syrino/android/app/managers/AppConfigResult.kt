package com.syrino.android.app.managers

import com.syrino.android.app.network.CommandError

/**
 * How fetching the app's configuration ended: success, or errorCode 2 (no connection), 10 (this
 * version must be upgraded; the boot message says why) or 1 (any other failure).
 */
class AppConfigResult private constructor(val errorCode: Int, val originalError: CommandError) {
    val isSuccess: Boolean
        get() = errorCode == SUCCESS

    companion object {
        const val SUCCESS = 0
        const val GENERAL_FAILURE = 1
        const val CONNECTION_LOST = 2
        const val UPGRADE_REQUIRED = 10

        @JvmStatic
        fun success() = AppConfigResult(SUCCESS, CommandError.NONE)

        @JvmStatic
        fun failure(error: CommandError) = AppConfigResult(
            when {
                error.isCode(CommandError.ERROR_NETWORK) -> CONNECTION_LOST
                error.isCode(CommandError.ERROR_UPGRADE_REQUIRED) -> UPGRADE_REQUIRED
                else -> GENERAL_FAILURE
            },
            error
        )
    }
}
