package com.syrino.android.models.view

import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import java.io.Serializable

/**
 * How an avatar is drawn (ui.views.AvatarView, the drawer's AvatarComponent): its size in dp (16,
 * 24, 30, 40, 56, 64 or 96) and the colour styles of its activity, presence, blacklist and
 * disabled indicators (IndicatorView innerColorStyle values), with optional themes.
 */
class AvatarStyleModel : Serializable
{
    var size: Int = 40

    var activityIndicatorColorStyle: Int = 0
    var activityIndicatorTheme: ThemeData? = null

    var presenceIndicatorColorStyle: Int = 0
    var presenceIndicatorTheme: ThemeData? = null
    var presenceIndicatorBorderColor: MNColor = MNColor.white
    @DimenRes
    var presenceIndicatorBorderWidthRes: Int = R.dimen.pixel_2dp

    var blacklistColorStyle: Int = 0
    var disabledColorStyle: Int = 0
}
