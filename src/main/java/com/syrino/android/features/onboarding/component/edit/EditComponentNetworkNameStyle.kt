/*
 * Edit style for the network name field. It uses its own input style and a bold, centered grey
 * hint. It also drops the base style's rounded background drawable, with resource id 0, and its
 * grey stroke, using an empty stroke.
 */
package com.syrino.android.features.onboarding.component.edit

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

@StabilityInferred(parameters = 0)
class EditComponentNetworkNameStyle : EditComponentOnboardingStyle() {

    override val inputTextStyleResId: Int = R.style.OnboardingNetworkName
    override val hintTextStyleResId: Int = R.style.TextStyle1_Grey1_Bold_Center
    override val inputBackgroundResId: Int get() = 0
    override fun computeInputStroke(themeData: ThemeData): Stroke = Stroke.empty()

    companion object {
        // Exposed through the companion so that callers can cap the network name at 40 characters.
        const val NETWORK_NAME_MAX_LENGTH = 40
    }
}
