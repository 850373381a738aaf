/*
 * Dims a step that has not begun. The title, subtitle and progress indicator share one grey, while
 * the indicator and progress text are transparent.
 */
package com.syrino.android.features.onboarding.screens.user.membershipstatus.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Every method ignores its theme argument, so the step looks the same under any theme.
 */
class MembershipStatusStepComponentUnstartedStyle : MembershipStatusStepComponentStyle {
    override fun getTextStyleResId(): Int {
        return R.style.TextStyle4_Grey1
    }

    override fun computeTitleColor(themeData: ThemeData): MNColor {
        return MNColor.grey_3
    }

    override fun computeSubtitleColor(themeData: ThemeData): MNColor {
        return MNColor.grey_3
    }

    override fun computeProgressIndicatorColor(themeData: ThemeData): MNColor {
        return MNColor.grey_3
    }

    override fun computeProgressTextColor(theme: ThemeData): MNColor {
        return MNColor.transparent
    }

    /**
     * Transparent here, whereas the default and error styles fill this indicator with a color.
     */
    override fun computeIndicatorColor(themeData: ThemeData): MNColor {
        return MNColor.transparent
    }
}
