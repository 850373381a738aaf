/*
 * Receives a password-strength result for one specific password and applies it to the sign-up
 * model. It stores the result and refreshes the strength message only if that password is still in
 * the focused field. It then enables the create-account button unless the result rejects the
 * password, and finally runs the optional completion action. Incoming calls are passed through
 * ConsumerBridge.acceptWithExceptionHandler.
 */
package app.signup.consumers

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel

import java.io.Serializable

class PasswordStrengthConsumer(
    private val signUpModel: SignUpFragmentModel,
    private val password: String,
    private val onComplete: MNAction?,
) : MNConsumer<Any>, Serializable {
    override fun accept(`object`: Any) {
        ConsumerBridge.acceptWithExceptionHandler(this, `object`)
    }

    @kotlin.Throws(Throwable::class)
    override fun acceptThrows(`object`: Any) {
        `object` as PasswordStrengthData
        // The result is stored even when it is stale, so the most recent response replaces the
        // previous one whichever password it was for.
        signUpModel.lastStrengthResult = `object`

        // The user may have changed the input field after the evaluation was fired off.
        if ((password == signUpModel.passwordModel.inputText.get(signUpModel.handler)
                && signUpModel.passwordModel.hasFocus)
        ) {
            signUpModel.updatePasswordStrengthMessage()
            signUpModel.passwordModel.markPropertyChanged("LEFT_MESSAGE")
        }

        // The button state follows the result even when the message update above was skipped.
        signUpModel.createAccountButtonModel.markEnabled(!`object`.reject)
        signUpModel.createAccountButtonModel.markDirty()
        // onComplete runs only after the button has been updated, and is skipped when it is null.
        onComplete?.run()
    }
}
