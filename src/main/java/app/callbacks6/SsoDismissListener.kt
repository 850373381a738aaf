/*
 * Handles the SSO dialog closing by parsing a MUAT value from the returned Intent. When the result
 * counts as successful and that value is non-empty, it swaps the user's credentials for the token
 * and runs onSuccess. Otherwise it logs and passes CommandError.ssoFailure() to onError.
 */
package app.callbacks6

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.data.UserCredentials
import com.syrino.android.features.onboarding.screens.SSOAuthDialog
import timber.log.Timber

class SsoDismissListener(
    val user: UserCredentials,
    val onSuccess: MNAction,
    onError: MNConsumer<*>
) : OnDialogDismissListener {
    @Suppress("UNCHECKED_CAST") val onError = onError as MNConsumer<Any?>

    override fun onDismiss(data: Intent?) {
        AppSession.run {
            // The value is parsed before the success check, so its emptiness can both block
            // success and trigger the extra warning below.
            val muat = SSOAuthDialog.parseMuatToken(data)
            if (SSOAuthDialog.isSuccessfulResult(data) && muat.isNotEmpty()) {
                Timber.d("SSO Authorization Successful")
                user.apply {
                    // Email, password and external credentials are cleared before the token is
                    // stored, so the user object carries the token in their place.
                    clearEmail()
                    clearPassword()
                    clearExternalCredentials()
                    mobileUserAccessToken = muat
                }
                MNCallback.safeInvoke(onSuccess)
            } else {
                Timber.w("SSO Authorization Failed")
                if (muat.isEmpty()) {
                    Timber.w("SSO Authorization Missing MUAT!")
                }
                MNCallback.safeInvoke(onError, CommandError.ssoFailure())
            }
        }
    }

}
