package app.sso

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.screens.SSOAuthFragmentModel
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch4.ConsumerBridge
import java.io.Serializable
import timber.log.Timber

/**
 * Failure of the internal SSO sign-up: the sign-up button is reset to idle before the error is
 * logged and shown, as the sign-in failure does for its button.
 */
class SsoFailureHandler(val model: SSOAuthFragmentModel, val kind: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        val error = value as CommandError
        model.ssoSignUpButtonViewModel.markIdle()
        Timber.w("SSO Sign Up Failed: " + error.message)
        DialogUtil.showError(error)
    }

    override fun accept(value: Any?) = ConsumerBridge.dispatch(this, value)
}
