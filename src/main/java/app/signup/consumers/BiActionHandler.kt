/*
 * A two-argument callback whose behaviour is picked by kind. Kind 0 treats target as a sign-up
 * model and enables its create-account button whatever the arguments are. Every other kind treats
 * target as a consumer of BadgeModel and forwards the second argument to it through
 * MNCallback.safeInvoke.
 */
package app.signup.consumers

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel

import java.io.Serializable

class BiActionHandler(
    private val target: Any,
    private val kind: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(a: Any?, b: Any?) {
        when (kind) {
            0 -> {
                target as SignUpFragmentModel
                // These casts only check the types of a and b; their values are otherwise ignored
                // in this branch.
                a as EditModel?
                b as Boolean?
                target.createAccountButtonModel.markEnabled(true)
            }
            else -> {
                // Only the MNConsumer part of this cast is checked, so a consumer of the wrong
                // element type fails only once it uses the badge.
                target as MNConsumer<BadgeModel?>
                a as BadgeGutterModel?
                b as BadgeModel?
                MNCallback.safeInvoke(target, b)
            }
        }
    }
}
