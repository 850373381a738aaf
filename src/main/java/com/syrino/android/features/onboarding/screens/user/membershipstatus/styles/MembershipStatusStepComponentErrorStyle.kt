/*
 * Marks a step as failed by painting the title, subtitle and both indicators in one fixed color
 * that ignores the theme. It pairs this with a grey progress text and the bold grey text style.
 */
package com.syrino.android.features.onboarding.screens.user.membershipstatus.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Implements the interface directly, so nothing is inherited from the default style.
 */
class MembershipStatusStepComponentErrorStyle : MembershipStatusStepComponentStyle {
    override fun getTextStyleResId(): Int {
        return R.style.TextStyle4_Grey1_Bold
    }

    override fun computeTitleColor(themeData: ThemeData): MNColor {
        return MNColor.color_11
    }

    override fun computeSubtitleColor(themeData: ThemeData): MNColor {
        return MNColor.color_11
    }

    override fun computeProgressIndicatorColor(themeData: ThemeData): MNColor {
        return MNColor.color_11
    }

    /**
     * Unlike the default and unstarted styles, the progress text here gets a non-transparent grey.
     */
    override fun computeProgressTextColor(theme: ThemeData): MNColor {
        return MNColor.grey_1
    }

    override fun computeIndicatorColor(themeData: ThemeData): MNColor {
        return MNColor.color_11
    }
}
