package com.syrino.android.features.onboarding.screens.authentication.social.facebook

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.syrino.android.R
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import io.reactivex.Observable

/**
 * Facebook sign-in through the Facebook SDK's LoginManager. The activity hands its results to the
 * SDK through MainActivity.callbackManager; a cancel or an SDK error ends in a CommandError.
 */
object FacebookPresenter {

    private val PERMISSIONS = listOf("public_profile", "email")

    @JvmStatic
    fun authenticate(): Observable<LoginResult> = Observable.create { emitter ->
        val activity = MBApplication.getMainActivity()
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(activity.callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                loginManager.unregisterCallback(activity.callbackManager)
                emitter.onNext(result)
                emitter.onComplete()
            }

            override fun onCancel() {
                loginManager.unregisterCallback(activity.callbackManager)
                emitter.tryOnError(CommandError(8, R.string.error_facebook_auth_failure))
            }

            override fun onError(error: FacebookException) {
                loginManager.unregisterCallback(activity.callbackManager)
                emitter.tryOnError(CommandError(8, error.message ?: ""))
            }
        })
        try {
            loginManager.logInWithReadPermissions(activity, PERMISSIONS)
        } catch (e: FacebookException) {
            // the SDK can't start its sign-in here (no Facebook app or activity to sign in with)
            loginManager.unregisterCallback(activity.callbackManager)
            emitter.tryOnError(CommandError(8, R.string.error_facebook_auth_failure))
        }
    }
}
