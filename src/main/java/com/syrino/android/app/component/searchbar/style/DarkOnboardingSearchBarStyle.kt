package com.syrino.android.app.component.searchbar.style

import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/** For the dark onboarding screens: a dark grey box with white text, like the onboarding fields. */
open class DarkOnboardingSearchBarStyle : SearchBarStyle {
    override val textStyleResId: Int = R.style.TextStyle3
    override val cornerRadiusResId: Int = R.dimen.pixel_4dp

    override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.grey_2
    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.white
    override fun computeHintColor(theme: ThemeData): MNColor = MNColor.grey_6
    override fun computeIconColor(theme: ThemeData): MNColor = MNColor.white
}
