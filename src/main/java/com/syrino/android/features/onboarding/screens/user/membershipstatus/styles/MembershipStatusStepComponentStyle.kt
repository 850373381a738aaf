/*
 * Contract each step style fulfils: a text style resource id plus a color for each part of a step.
 * A style may derive these colors from the theme or ignore it.
 */
package com.syrino.android.features.onboarding.screens.user.membershipstatus.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

interface MembershipStatusStepComponentStyle {
    fun getTextStyleResId(): Int

    fun computeSubtitleColor(themeData: ThemeData): MNColor

    fun computeProgressIndicatorColor(themeData: ThemeData): MNColor

    fun computeProgressTextColor(theme: ThemeData): MNColor

    fun computeIndicatorColor(themeData: ThemeData): MNColor

    fun computeTitleColor(themeData: ThemeData): MNColor
}
