/*
 * Handles two steps of bringing a network session back, selected by the private mode field that
 * each public constructor fixes. Mode 0 receives the session activation result. It then either
 * reports success and starts membership validation, runs onSuccess for error code 40, or shows an
 * error dialog. Mode 1 receives restored user data and refreshes the current user. The single
 * onComplete field holds the completion consumer in mode 0 and the error consumer in mode 1.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber
import app.callbacks6.ConsumerDispatcher as MembershipValidationCallback
import app.callbacks6.DismissAction as ErrorDialogCallback
import app.callbacks6.ActionWrapper as SuccessActionCallback
import app.callbacks6.CallbackConsumer3 as FailureConsumerCallback

/**
 * Callback with two modes:
 * - 0 (onComplete, handler, onLaunchOnboarding): handles the result of a network activation.
 *   On success reports true and starts membership validation; on error code 40 launches
 *   onboarding; otherwise shows an error dialog.
 * - 1 (handler, onSuccess, onError): refreshes the current user once the network membership
 *   has been restored.
 */
class NetworkActivationCallback private constructor(
    private val mode: Int,
    private val handler: SubscriptionHandler,
    private val onSuccess: MNAction,
    onComplete: MNConsumer<*>
) : MNConsumer<Any?>, Serializable {
    /**
     * The field is stored as MNConsumer<Any?> so it can take a Boolean or be passed to other
     * callbacks whatever the caller's type argument. The cast is unchecked, so a consumer with
     * another type argument fails only when it uses the value.
     */
    @Suppress("UNCHECKED_CAST") private val onComplete = onComplete as MNConsumer<Any?>
    /**
     * Both public constructors take the same three argument types, and only their order decides
     * the mode. The order (handler, action, consumer) gives mode 1, while (consumer, handler,
     * action) gives mode 0.
     */
    constructor(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<*>) :
        this(1, handler, onSuccess, onError)

    constructor(onComplete: MNConsumer<*>, handler: SubscriptionHandler, onSuccess: MNAction) :
        this(0, handler, onSuccess, onComplete)

    override fun acceptThrows(t: Any?) {
        when (mode) {
            0 -> {
                val result = t as AppSessionResult
                // On success onComplete receives TRUE before validation starts, and the same
                // consumer is also handed to the validation callback. The return keeps the failure
                // logging below from running.
                if (result.isSuccess) {
                    Timber.d("Network Activated!")
                    MNCallback.safeInvoke(onComplete, java.lang.Boolean.TRUE)
                    App.beginMembershipValidation(handler, MembershipValidationCallback(onComplete, 0))
                    return
                }
                Timber.w("Network Activation Failed: ${result.originalError.message}")
                // Error code 40 is the only failure that runs onSuccess instead of showing a
                // dialog. Any other code, for example 41, reaches showError with the original
                // error.
                if (result.errorCode == 40) {
                    Timber.d("Could not restore previous session. Starting Onboarding...")
                    onSuccess.run()
                    return
                }
                Timber.e("Activating session not possible for the target network.")
                DialogUtil.showError(result.originalError, ErrorDialogCallback(onComplete, 0))
            }

            else -> {
                val data = t as UserData
                Timber.d("User network membership restored! Refreshing user...")
                // The user refresh gets onSuccess wrapped in its success callback and the stored
                // error consumer wrapped in its failure callback.
                User.current().refresh(handler, SuccessActionCallback(onSuccess, 0), FailureConsumerCallback(onComplete, 1))
            }
        }
    }
}
