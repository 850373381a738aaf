/*
 * Stores a login access token as the only external credential: the saved email, password and other
 * external credentials are cleared first, so only the token remains as the login method, then the
 * success action runs.
 */
package app.callbacks6

import com.facebook.login.LoginResult
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.onboarding.data.UserCredentials
import io.reactivex.functions.Consumer
import timber.log.Timber

public class FacebookLoginListener(val credentials: UserCredentials, val onSuccess: MNAction) :
    Consumer<LoginResult> {
  override fun accept(loginResult: LoginResult) {
    Timber.d("Facebook Authorization Successful")

    credentials.clearEmail()
    credentials.clearPassword()
    credentials.clearExternalCredentials()

    credentials.setFacebookCredential(loginResult.accessToken.token)
    MNCallback.safeInvoke(onSuccess)
  }
}
