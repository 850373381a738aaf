/*
 * Runs one of several callbacks selected by caseId, casting the receiver and arguments to the
 * types that case expects. Case 0 refreshes a sign-in button state, case 1 sets a user's first
 * name from u, case 2 stores t as a profile fragment's button component, and every other id
 * registers a busy handler on a component.
 */
package app.callbacks4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.screens.authentication.signin.SignInFragmentModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import app.editor.BusyHandlerRemover
import java.io.Serializable
import kotlin.jvm.internal.Ref

class SwitchBiConsumer(val receiver: Any, val caseId: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(t: Any?, u: Any?) {
        when (caseId) {
            0 -> return (receiver as SignInFragmentModel).updateSignInButtonState()
            1 -> { (receiver as User).setFirstName(u as String); return }
            2 -> { (receiver as ProfileFragment).buttonComponent = t as LegacyButtonComponent; return }
            else -> {
                val item = receiver as BaseComponent<*, *>
                // The handler gets the reference holding itself
                val handlerRef = Ref.ObjectRef<MNConsumer<Boolean>>()
                // t must be an action; the ref is filled before registration so the handler can
                // reach itself.
                handlerRef.element = BusyHandlerRemover(item, handlerRef, t as MNAction)
                item.model.addOnBusyHandler(handlerRef.element)
                return
            }
        }
    }
}
