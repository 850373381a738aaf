/*
 * Gives fixed greys for the box, text, hint and icons, ignoring the theme argument, with
 * TextStyle3 text and 4 dp corners.
 */
package com.syrino.android.app.component.searchbar.style

import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/** The default: a light grey box with dark text, on white screens. */
open class LightSearchBarStyle : SearchBarStyle {
    override val textStyleResId: Int = R.style.TextStyle3
    override val cornerRadiusResId: Int = R.dimen.pixel_4dp

    /**
     * Every colour here is a constant, so theme changes never alter this style.
     */
    override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.grey_7
    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.grey_1
    override fun computeHintColor(theme: ThemeData): MNColor = MNColor.grey_4
    override fun computeIconColor(theme: ThemeData): MNColor = MNColor.grey_3
}
