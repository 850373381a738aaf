/*
 * A two-argument callback with three behaviours chosen by kind. Kind 0 enables the sign-up
 * create-account button without looking at its arguments. Kind 1 forwards new answer text to a
 * question answer model. Every other kind starts wallet creation from the select-wallet fragment.
 * Kind 1 casts b to a non-null String, so null text throws instead of being forwarded.
 */
package app.signup.consumers

import app.callbacks6.MultiStepConsumer
import app.consumers.MultiActionResultConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel
import com.syrino.android.features.onboarding.screens.user.questions.components.QuestionAnswerComposite
import com.syrino.android.features.onboarding.screens.user.questions.components.QuestionAnswerModel
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.InternalSelectWalletFragment

import java.io.Serializable

class WalletBiConsumer(
    private val target: Any,
    private val kind: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(a: Any?, b: Any?) {
        when (kind) {
            0 -> {
                target as SignUpFragmentModel
                a as EditModel?
                b as Boolean?
                target.createAccountButtonModel.markEnabled(true)
            }
            1 -> {
                target as QuestionAnswerComposite
                a as EditModel?
                b as String
                (target.model as QuestionAnswerModel).signalAnswerChanged(b)
            }
            else -> {
                target as InternalSelectWalletFragment
                // Here a must be the wallet request body and b an action; both casts are non-null,
                // so a null value throws before any request is made.
                a as CreateWalletBody
                b as MNAction
                // The same action b is handed to both consumers passed to createWallet, and the
                // fragment is passed both as the first argument and inside MultiStepConsumer.
                NetworkPresenter.createWallet(
                    target,
                    a,
                    MultiStepConsumer(target, b, 4),
                    MultiActionResultConsumer(b, 2))
            }
        }
    }
}
