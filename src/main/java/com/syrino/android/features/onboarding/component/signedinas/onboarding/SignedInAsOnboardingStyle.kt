/*
 * Gives the onboarding sign-in line fixed colours, white for the email and grey_6 for the label,
 * and never reads the theme data passed in.
 */
package com.syrino.android.features.onboarding.component.signedinas.onboarding

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

class SignedInAsOnboardingStyle: SignedInAsStyle
{
    override fun computeEmailColor(themeData: ThemeData) = MNColor.white

    override fun computeLabelTextColor(themeData: ThemeData): MNColor = MNColor.grey_6
}
