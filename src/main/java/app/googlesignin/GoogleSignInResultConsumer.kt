/*
 * Turns a Google sign-in activity result into exactly one of two callbacks. onSuccess receives the
 * account's server auth code, and onError receives a CommandError built from what went wrong.
 */
package app.googlesignin

import android.content.Intent
import app.conference.ConfHelper
import app.text.TextChecks
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * [MNTriConsumer] to consume the activity results for Google sign-in.
 */
class GoogleSignInResultConsumer(
    val onError: MNConsumer<CommandError>,
    val onSuccess: MNConsumer<String>
) : MNTriConsumer<Int, Int, Intent?>, Serializable {

    /**
     * Both requestCode and resultCode are ignored, so the outcome is judged only from the data
     * intent.
     */
    override fun accept(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // getResult throws an ApiException when the sign-in task failed, which sends control
            // to the catch block.
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)

            val serverAuthCode = account?.serverAuthCode

            // A signed-in account with a missing or blank server auth code still counts as a
            // failure and reports genericError(2).
            if (serverAuthCode != null && !TextChecks.isBlank(serverAuthCode)) {
                this.onSuccess.accept(serverAuthCode)
            } else {
                this.onError.accept(CommandError.genericError(2))
            }
        } catch (e: ApiException) {
            val statusCodeString = GoogleSignInStatusCodes.getStatusCodeString(e.statusCode)
            Timber.d(
                ConfHelper
                    .newBuilder("Failed Google Sign-In: ")
                    .append(e.statusCode).append(", ")
                    .append(statusCodeString)
                    .toString()
            )

            // A user cancel maps to canceledOperation, and every other status code becomes a
            // client error carrying the status text.
            if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                this.onError.accept(CommandError.canceledOperation())
            } else {
                this.onError.accept(CommandError.genericClientError(statusCodeString))
            }
        }
    }
}
