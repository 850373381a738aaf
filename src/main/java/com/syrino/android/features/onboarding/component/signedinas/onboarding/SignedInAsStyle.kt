/*
 * Contract through which a sign-in line gets its email and label colours from theme data.
 */
package com.syrino.android.features.onboarding.component.signedinas.onboarding

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

interface SignedInAsStyle
{
    fun computeEmailColor(themeData: ThemeData): MNColor

    fun computeLabelTextColor(themeData: ThemeData): MNColor
}
