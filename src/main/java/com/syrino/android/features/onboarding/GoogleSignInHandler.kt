package com.syrino.android.features.onboarding

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber

/**
 * Stand-in for Google sign-in: Google's sign-in service is not rebuilt here, so a sign-in attempt
 * ends at once in onError, and the Google sign-in screen shows its error. Other ways to sign in
 * are unaffected.
 */
object GoogleSignInHandler {

    @JvmStatic
    fun startSignIn(onCredential: MNConsumer<Any?>, onError: MNConsumer<CommandError>) {
        Timber.w("Google Sign-In is not available in this build.")
        MNCallback.safeInvoke(onError, CommandError(8, R.string.error_google_auth_failure))
    }
}
