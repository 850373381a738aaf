package app.ui.listeners3

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel

class SignUpKeyListener(private val owner: Any) : MNTriResponder<Any?, Any?, Any?, Any?>
{
    // Only the IME "next" action is consumed, moving focus to the password field; every other
    // action or key event returns false and is left unhandled.
    override fun accept(model: Any?, action: Any?, keyInput: Any?): Boolean
    {
        val o = owner as SignUpFragmentModel
        val event: EditModel? = model as EditModel?
        val actionId: Int? = action as Int?
        val keyEvent: KeyEvent? = keyInput as KeyEvent?

        if (actionId == EditorInfo.IME_ACTION_NEXT)
        {
            o.passwordModel.requestFocus()
            return true
        }
        return false
    }

    // The exoplayer ProgressiveMediaExtractor.Factory and the Zoom meeting SDK's fragment result
    // listener (m_2) this class also served were outside library code, not part of this app.
}
