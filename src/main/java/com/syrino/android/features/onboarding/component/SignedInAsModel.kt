package com.syrino.android.features.onboarding.component

import com.syrino.android.features.onboarding.component.signedinas.SignedInAsEmptyStyle
import com.syrino.android.features.onboarding.component.signedinas.onboarding.SignedInAsStyle
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The "signed in as <email>" row of onboarding screens; a tap runs its click handler (sign out,
 * account management, or opening the drawer).
 */
class SignedInAsModel : BaseComponentModel<SignedInAsModel>() {

    @set:JvmName("assignComponentStyle")
    var componentStyle: SignedInAsStyle = SignedInAsEmptyStyle()

    var email: String = ""

    fun setComponentStyle(style: SignedInAsStyle): SignedInAsModel = apply { componentStyle = style }
}
