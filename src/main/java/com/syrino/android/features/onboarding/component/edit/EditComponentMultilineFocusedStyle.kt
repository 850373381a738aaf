/*
 * Focused variant of the multiline style. It keeps the four-line minimum and the text styles, and
 * draws a 2dp stroke in the theme's buttonColor instead of the grey_4 one.
 */
package com.syrino.android.features.onboarding.component.edit

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

@StabilityInferred(parameters = 0)
class EditComponentMultilineFocusedStyle : EditComponentMultilineDefaultStyle() {

    override fun computeInputStroke(themeData: ThemeData): Stroke =
            Stroke.create(R.dimen.pixel_2dp, themeData.buttonColor)
}
