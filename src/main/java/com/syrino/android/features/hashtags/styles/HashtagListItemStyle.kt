package com.syrino.android.features.hashtags.styles

import androidx.annotation.StyleRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Background and text style of a hashtag row, worked out from the space theme.
 */
interface HashtagListItemStyle
{
    fun computeBackgroundColor(themeData: ThemeData): MNColor

    @StyleRes
    fun computeTextStyle(themeData: ThemeData): Int
}
