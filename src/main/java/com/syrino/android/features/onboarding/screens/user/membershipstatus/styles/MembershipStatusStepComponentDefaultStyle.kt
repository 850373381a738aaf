/*
 * Gives a membership status step its plain look: a white title, a grey subtitle, the theme's
 * button color for both indicators and a transparent progress text.
 */
package com.syrino.android.features.onboarding.screens.user.membershipstatus.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Left open so that variants can override single members and keep the rest of these colors.
 */
open class MembershipStatusStepComponentDefaultStyle : MembershipStatusStepComponentStyle {
    override fun getTextStyleResId(): Int = R.style.TextStyle4

    override fun computeTitleColor(themeData: ThemeData): MNColor {
        return MNColor.white
    }

    override fun computeSubtitleColor(themeData: ThemeData): MNColor {
        return MNColor.grey_6
    }

    override fun computeProgressIndicatorColor(themeData: ThemeData): MNColor {
        return themeData.buttonColor
    }

    /**
     * Transparent hides the progress text in this look.
     */
    override fun computeProgressTextColor(theme: ThemeData): MNColor {
        return MNColor.transparent
    }

    override fun computeIndicatorColor(themeData: ThemeData): MNColor {
        return themeData.buttonColor
    }
}
