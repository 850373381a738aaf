package com.syrino.android.features.onboarding.component.edit

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

/**
 * Overrides only the border, left message colour and input text colour. Everything else comes from
 * EditComponentOnboardingStyle.
 */
class EditComponentSuccessStyle : EditComponentOnboardingStyle() {

    /**
     * The 2dp border is color_5; the left message, on the onboarding's dark background, its light
     * green (color_5 itself gave 2.9:1 there).
     */
    override fun computeInputStroke(themeData: ThemeData): Stroke {
        return Stroke.create(R.dimen.pixel_2dp, MNColor.color_5)
    }

    override fun computeLeftMessageTextColor(themeData: ThemeData): MNColor {
        return MNColor.fromColorRes(R.color.color_5_on_dark)
    }

    override fun computeInputTextColor(themeData: ThemeData): MNColor {
        return MNColor.white
    }
}
