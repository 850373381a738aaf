package app.ui.listeners3

import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentResultListener
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.source.BundledExtractorsAdapter
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel
import com.belrozo.videobox.view.mm.m_2

class SignUpKeyListener(private val owner: Any) : ProgressiveMediaExtractor.Factory, MNTriResponder<Any?, Any?, Any?, Any?>, FragmentResultListener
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

    // There is no default factory here: [owner] must be an ExtractorsFactory.
    override fun createProgressiveMediaExtractor(): ProgressiveMediaExtractor = BundledExtractorsAdapter(owner as ExtractorsFactory)

    override fun onFragmentResult(requestKey: String, result: Bundle)
    {
        m_2.d(owner as m_2, requestKey, result)
    }
}
