/*
 * Reads the result intent of the LinkedIn dialog when it is dismissed. On success it clears other
 * stored login data, saves the returned token and expiry, and runs the success action; otherwise
 * it reports a CommandError.
 */
package app.callbacks6

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.resolveString
import com.syrino.android.features.onboarding.data.UserCredentials
import com.syrino.android.features.onboarding.screens.authentication.social.linkedin.LinkedInDialog
import com.syrino.mb.R
import timber.log.Timber

class LinkedInAuthListener(val user: UserCredentials,
                           val onSuccess: MNAction,
                           val dialog: LinkedInDialog,
                           onError: MNConsumer<*>) : OnDialogDismissListener {
    @Suppress("UNCHECKED_CAST") val onError = onError as MNConsumer<Any?>

  override fun onDismiss(intent: Intent) {
    if (intent.getBooleanExtra("result_success", false)) {
      Timber.d("LinkedIn Authorization Successful")

      user.clearEmail()
      user.clearPassword()
      user.clearMobileUserAccessToken()
      user.clearExternalCredentials()

      // Missing extras fall back to an empty token and an expiry of 0, so the credential is still
      // set on success.
      val id = intent.getStringExtra("result_token") ?: ""

      user.setLinkedInCredential(id,
                                 intent.getLongExtra("result_expires", 0))
      MNCallback.safeInvoke(onSuccess)
    } else {
      Timber.d("LinkedIn Authorization Failed")
      // A failure sent by the dialog wins; only when none is present is a code 8 error built,
      // whose message is null if the dialog has no context.
      val failure = intent.getSerializableExtra("result_failure") as CommandError?
      MNCallback.safeInvoke(onError,
            failure ?: CommandError(8,
                                    dialog.context?.let {
                                      it.resolveString(R.string.error_linkedin_auth_failure)
                                    }))
    }
  }
}
