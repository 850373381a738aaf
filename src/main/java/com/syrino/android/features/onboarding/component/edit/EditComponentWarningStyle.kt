/*
 * Gives onboarding inputs a warning look on top of EditComponentOnboardingStyle. It sets a 2dp
 * color_11 border, a color_11 left message and white input text, and every other member comes from
 * the base class.
 */
package com.syrino.android.features.onboarding.component.edit

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

class EditComponentWarningStyle : EditComponentOnboardingStyle() {

    override fun computeInputStroke(themeData: ThemeData): Stroke {
        return Stroke.create(R.dimen.pixel_2dp, MNColor.color_11)
    }

    override fun computeLeftMessageTextColor(themeData: ThemeData): MNColor {
        return MNColor.color_11
    }

    override fun computeInputTextColor(themeData: ThemeData): MNColor {
        return MNColor.white
    }
}
