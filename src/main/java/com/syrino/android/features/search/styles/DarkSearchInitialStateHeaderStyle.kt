/*
 * Supplies the dark look of the search initial-state header. Of its four values, only the icon
 * colour reads the passed theme data; the container colour and both text style resources are
 * fixed.
 */
package com.syrino.android.features.search.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

class DarkSearchInitialStateHeaderStyle : SearchInitialStateHeaderComponentStyle
{
    override fun computeHeaderContainerColor(themeData: ThemeData): MNColor = MNColor.grey_1

    override fun computeIconColor(themeData: ThemeData): MNColor = themeData.buttonColor

    override fun computeHeaderMainTextStyle(themeData: ThemeData): Int = R.style.TextStyle4_White_Bold

    override fun computeDescriptionTextStyle(themeData: ThemeData): Int = R.style.TextStyle6_Grey6_Regular
}
