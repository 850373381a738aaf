/*
 * Routes session results for two onboarding screens, selected by kind, which the private
 * constructor receives from one of two public constructors. Kind 0 takes a Boolean from the
 * initial fetch and either passes its RaiseCurtainFragmentModel to callback or signs out. Kind 1
 * takes an AppSessionResult from sign-up, releases the create account button, then runs the
 * success action or forwards the original error to callback. The shared callback therefore
 * receives a model in one case and an error in the other.
 */
package app.onboarding.callbacks3

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.features.onboarding.screens.RaiseCurtainFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkJoinSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable

/**
 * A [kind] of 0 handles the initial fetch result; 1 handles the sign-up
 * session result.
 */
class SessionResultConsumer private constructor(
    val kind: Int,
    callback: MNConsumer<*>,
    val model: Any,
    val handler: Any,
) : MNConsumer<Any?>, Serializable {
    /**
     * The unchecked cast lets either constructor's consumer be called with any value without
     * further casts.
     */
    @Suppress("UNCHECKED_CAST") val callback = callback as MNConsumer<Any?>

    /**
     * Each public constructor fixes kind, so model and handler always carry the types that the
     * matching branch casts them to.
     */
    constructor(
        callback: MNConsumer<Any?>,
        model: RaiseCurtainFragmentModel,
        handler: SubscriptionHandler,
    ) : this(0, callback, model, handler)

    constructor(
        model: NetworkJoinSignUpFragmentModel,
        handler: MNAction,
        callback: MNConsumer<Any?>,
    ) : this(1, callback, model, handler)

    override fun accept(t: Any?) {
        ConsumerBridge.dispatch(this, t)
    }

    @Throws(Exception::class)
    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> {
                val fragmentModel = model as RaiseCurtainFragmentModel
                val subHandler = handler as SubscriptionHandler
                val success = t as Boolean
                if (success) {
                    Timber.d("Initial Fetch Success")
                    callback.accept(fragmentModel)
                } else {
                    Timber.e("Initial Fetch Failed. Signing Out.")
                    // A failed initial fetch signs out through the subscription handler and never
                    // calls callback.
                    App.signOut(subHandler)
                }
            }
            else -> {
                val signupModel = model as NetworkJoinSignUpFragmentModel
                val onSuccess = handler as MNAction
                val result = t as AppSessionResult
                // The button is marked idle before the result is checked, so it is released on
                // success and failure alike.
                signupModel.createAccountButtonModel.markIdle()
                if (result.isSuccess) {
                    Timber.d("Sign Up Success!")
                    onSuccess.run()
                } else {
                    Timber.w("Sign Up Failed. Routing Error...")
                    // Codes 2, 100, 110 and every other code all forward the same original error;
                    // only the log line differs.
                    when (result.getErrorCode()) {
                        2 -> {
                            Timber.w("Unexpected result from server. Bubbling error up...")
                            callback.accept(result.getOriginalError())
                        }
                        100 -> {
                            Timber.w("External authorization failed. Bubbling error up...")
                            callback.accept(result.getOriginalError())
                        }
                        110 -> {
                            Timber.w("Account already exists. Bubbling error up...")
                            callback.accept(result.getOriginalError())
                        }
                        else -> {
                            Timber.w("Unknown App Session Error. Bubbling error up...")
                            callback.accept(result.getOriginalError())
                        }
                    }
                }
            }
        }
    }
}
