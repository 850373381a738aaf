/*
 * Serializable consumer that picks its behavior from an integer task code, with one shared
 * instance per code kept in the companion object. Error codes show a dialog or a toast for a
 * CommandError. The session code closes the loading dialog and then either advances the onboarding
 * strategy or shows the original error. The link-edit code checks a LinkEditComponent's text and
 * starts link resolution, and the billing code marks a navigation button busy and launches billing
 * info. Each branch casts its input, so callers must pass the type that matches the code.
 */
package app.onboarding.callbacks3

import app.actions.CallbackAction
import app.actions3.LinkEditErrorConsumer
import app.dispatch7.BoundConsumer
import app.live.callbacks.ResolvedAvatarOrLinkCallback
import androidx.core.util.PatternsCompat
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class OnboardingDispatchConsumer constructor(private val task: Int) : MNConsumer<Any?>,
    Serializable {

    override fun acceptThrows(input: Any?) {
        when(task) {
            SHOW_ERROR_DIALOG -> DialogHelper.showErrorDialog(input as CommandError)
            SESSION_RESULT -> {
                val result = input as AppSessionResult
                // The dialog is closed before the result is checked, so both the success path and
                // the failure path dismiss it.
                LoadingDialog.close()
                if (result.isSuccess) {
                    Onboarding.navigator.currentStrategy.goForward()
                } else {
                    DialogUtil.showError(result.originalError)
                }
            }
            PAYMENT_ERROR -> DialogUtil.showError(input as CommandError)
            LINK_EDIT -> {
                val component = input as LinkEditComponent
                // Only check links that are not resolved, failed or in progress yet
                if (!component.model.hasResolvedLink && !component.model.hasError
                    && !component.model.isBusy && !component.getInputText().isBlank()) {
                    val onInvalidLink = BoundConsumer(component, 15)
                    // matches() tests the whole input against WEB_URL. Text with extra words
                    // around a URL, such as "see example.com", therefore goes to onInvalidLink
                    // instead of the network.
                    if (PatternsCompat.WEB_URL.matcher(component.getInputText()).matches()) {
                        component.model.markBusy()
                        NetworkPresenter.resolveEmbeddedLink(
                            component,
                            component.getInputText(),
                            "personal_link",
                            ResolvedAvatarOrLinkCallback(component, 1),
                            MNConsumer<CommandError> { LinkEditErrorConsumer(onInvalidLink, component).accept(it, null) }
                        )
                    } else {
                        onInvalidLink.accept(component)
                    }
                }
            }
            BILLING_INFO -> {
                val model = input as NavigationButtonModel
                Timber.d("Launching Billing Information...")
                model.markBusy()
                PaymentController.launchBillingInfo(CallbackAction(model, 11))
            }
            AVATAR -> input as AvatarGutterModel
            else -> {
                LoadingDialog.close()
                ToastUtil.showError(input as CommandError)
            }
        }

    }

    companion object {

        val SHOW_ERROR_DIALOG = 0
        val SESSION_RESULT = 1
        val PAYMENT_ERROR = 2
        val LINK_EDIT = 3
        val BILLING_INFO = 4
        val AVATAR = 5
        val GENERIC_ERROR = 6

        @JvmField
        val SHOW_ERROR_DIALOG_CONSUMER = OnboardingDispatchConsumer(SHOW_ERROR_DIALOG)

        @JvmField
        val SESSION_RESULT_CONSUMER = OnboardingDispatchConsumer(SESSION_RESULT)

        @JvmField
        val PAYMENT_ERROR_CONSUMER = OnboardingDispatchConsumer(PAYMENT_ERROR)

        @JvmField
        val LINK_EDIT_CONSUMER = OnboardingDispatchConsumer(LINK_EDIT)

        @JvmField
        val BILLING_INFO_CONSUMER = OnboardingDispatchConsumer(BILLING_INFO)

        @JvmField
        val AVATAR_CONSUMER = OnboardingDispatchConsumer(AVATAR)

        @JvmField
        val GENERIC_ERROR_CONSUMER = OnboardingDispatchConsumer(GENERIC_ERROR)
    }


}
