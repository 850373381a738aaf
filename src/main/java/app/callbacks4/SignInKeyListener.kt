/*
 * Reacts to editor actions on a sign-in field: the done action refreshes the sign-in button state,
 * then attempts sign-in.
 */
package app.callbacks4

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.screens.authentication.signin.SignInFragmentModel

class SignInKeyListener(val signInModel: SignInFragmentModel) : MNTriResponder<EditModel, Int, KeyEvent, Boolean> {
    override fun accept(model: EditModel?, actionId: Int?, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            signInModel.updateSignInButtonState()
            signInModel.attemptSignIn()
            return true
        }
        // Other action ids, null included, return false; only the done action reports true.
        return false
    }
}
