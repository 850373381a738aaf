/*
 * Supplies the light look of the search initial-state header. The white container and grey text
 * styles are fixed, while the icon colour follows the theme's button colour, as in the dark style.
 */
package com.syrino.android.features.search.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

class LightSearchInitialStateHeaderStyle : SearchInitialStateHeaderComponentStyle
{
    override fun computeHeaderContainerColor(themeData: ThemeData): MNColor = MNColor.white

    override fun computeIconColor(themeData: ThemeData): MNColor = themeData.buttonColor

    override fun computeHeaderMainTextStyle(themeData: ThemeData): Int = R.style.TextStyle4_Grey1_Bold

    override fun computeDescriptionTextStyle(themeData: ThemeData): Int = R.style.TextStyle6_Grey4_Regular
}
