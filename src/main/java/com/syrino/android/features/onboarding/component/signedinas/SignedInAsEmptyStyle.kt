/*
 * Returns MNColor.EMPTY for both the email and the label colour, whatever the theme, so the
 * sign-in line is styled with no colour.
 */
package com.syrino.android.features.onboarding.component.signedinas

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.features.onboarding.component.signedinas.onboarding.SignedInAsStyle

class SignedInAsEmptyStyle: SignedInAsStyle
{
    override fun computeEmailColor(themeData: ThemeData) = MNColor.EMPTY

    override fun computeLabelTextColor(themeData: ThemeData) = MNColor.EMPTY
}
