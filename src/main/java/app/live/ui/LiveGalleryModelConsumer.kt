/*
 * Two-argument callback whose behavior is chosen by caseId. Case 0 reads p1 as an insertion index
 * and posts a GalleryItemInsertedAction to the UI thread. Any other caseId treats target and model
 * as sign-up editing objects. Both fields are cast to the types each case expects, so a caseId
 * paired with the wrong objects throws ClassCastException.
 */
package app.live.ui

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel
import java.io.Serializable

class LiveGalleryModelConsumer(
    val target: Any,
    val model: Any,
    val caseId: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(p1: Any?, p2: Any?) {
        when (caseId) {
            0 -> {
                val component = target as GlobalLiveGalleryComponent
                val model = model as GlobalLiveGalleryModel
                val index = p1 as Int?

                AppUtil.runOnUiThread(
                    GalleryItemInsertedAction(
                        index = index,
                        component = component,
                        model = model
                    )
                )
            }

            else -> {
                val editModel = target as EditModel
                val signupModel = model as SignUpFragmentModel
                // The strength message is updated only once the field has lost focus, but the
                // create-account button is enabled either way.
                if (!editModel.hasFocus)
                    signupModel.updatePasswordStrengthMessage()
                signupModel.createAccountButtonModel.markEnabled(true)
            }
        }
    }
}
