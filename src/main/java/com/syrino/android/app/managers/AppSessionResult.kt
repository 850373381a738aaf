package com.syrino.android.app.managers

import com.syrino.android.app.network.CommandError

/**
 * How a session step (activate, sign in, sign up, fetch) ended. errorCode tells the kind of
 * failure; originalError is the server's error where there was one, else a generic one.
 */
class AppSessionResult private constructor(
    val errorCode: Int,
    val originalError: CommandError,
    /** For sign-in and sign-up failures: whether the credentials held a password or an outside sign-on token. */
    val hasPassword: Boolean = false,
    val hasExternalCredentials: Boolean = false,
) {
    val isSuccess: Boolean
        get() = errorCode == SUCCESS

    /** The getter forms, as Kotlin callers write them (Java reaches the properties' getters). */
    @JvmName("errorCodeOf")
    fun getErrorCode(): Int = errorCode

    @JvmName("originalErrorOf")
    fun getOriginalError(): CommandError = originalError

    companion object {
        const val SUCCESS = 0
        const val GENERAL_FAILURE = 1
        const val INVALID_STATE = 10
        const val INVALID_PRECONDITION = 20
        const val INVALID_ARGUMENT = 30
        const val INVALID_SESSION = 40
        const val SIGN_IN_FAILURE = 50
        const val SIGN_UP_FAILURE = 60
        const val MUAT_FAILURE = 70
        const val AUTHORIZATION_FAILURE = 200
        const val NOT_FOUND = 300

        @JvmStatic
        fun success() = AppSessionResult(SUCCESS, CommandError.NONE)

        @JvmStatic
        fun generalFailure(error: CommandError) = AppSessionResult(GENERAL_FAILURE, error)

        @JvmStatic
        fun invalidState() = AppSessionResult(INVALID_STATE, CommandError.badApplicationState())

        @JvmStatic
        fun invalidPrecondition() = AppSessionResult(INVALID_PRECONDITION, CommandError.badApplicationState())

        @JvmStatic
        fun invalidArgument() = AppSessionResult(INVALID_ARGUMENT, CommandError.genericError())

        @JvmStatic
        fun invalidSession() = AppSessionResult(INVALID_SESSION, CommandError.badApplicationState())

        @JvmStatic
        fun signInFailure(error: CommandError, hasPassword: Boolean, hasExternalCredentials: Boolean) =
            AppSessionResult(SIGN_IN_FAILURE, error, hasPassword, hasExternalCredentials)

        @JvmStatic
        fun signUpFailure(error: CommandError, hasExternalCredentials: Boolean) =
            AppSessionResult(SIGN_UP_FAILURE, error, !hasExternalCredentials, hasExternalCredentials)

        @JvmStatic
        fun muatFailure(error: CommandError) = AppSessionResult(MUAT_FAILURE, error)

        /** A 401 or 403 is an authorization failure, a 404 a missing user; anything else is general. */
        @JvmStatic
        fun userFetchFailure(error: CommandError) = fetchFailure(error)

        /** A 401 or 403 is an authorization failure, a 404 a missing network; anything else is general. */
        @JvmStatic
        fun networkFetchFailure(error: CommandError) = fetchFailure(error)

        private fun fetchFailure(error: CommandError) = AppSessionResult(
            when {
                error.isAnyOfStatus(401, 403) -> AUTHORIZATION_FAILURE
                error.isStatus(404) -> NOT_FOUND
                else -> GENERAL_FAILURE
            },
            error
        )
    }
}
