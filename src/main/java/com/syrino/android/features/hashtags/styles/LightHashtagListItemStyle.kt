/*
 * A fixed HashtagListItemStyle that ignores the theme it is given, so the row looks the same in
 * every space.
 */
package com.syrino.android.features.hashtags.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Light row: white background, dark bold text.
 */
class LightHashtagListItemStyle : HashtagListItemStyle
{
    override fun computeBackgroundColor(themeData: ThemeData): MNColor = MNColor.white

    override fun computeTextStyle(themeData: ThemeData): Int = R.style.TextStyle2_Grey1_Bold
}
