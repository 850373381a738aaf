/*
 * Holds a title bar icon as a drawable resource id plus an indicator count, with shortcuts for two
 * fixed icons; each setter here marks the model dirty.
 */
package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DrawableRes
import com.syrino.android.R

class IconGutterModel : BaseGutterModel<IconGutterModel>()
{
    /**
     * The renamed JVM setter avoids a clash with setIconRes below; assigning the property directly
     * skips markDirty.
     */
    @DrawableRes
    @set:JvmName("assignIconRes")
    var iconRes: Int = 0

    /**
     * The count shown on the icon's indicator; 0 hides it.
     */
    var indicatorCount: Int = 0
        private set

    fun setIconRes(@DrawableRes iconId: Int): IconGutterModel
    {
        iconRes = iconId
        markDirty()
        return this
    }

    fun getIconResId(): Int = iconRes

    fun setIconSearch(): IconGutterModel = setIconRes(R.drawable.search_24)

    fun setIcon3Dot(): IconGutterModel = setIconRes(R.drawable.more_24)

    fun setIndicatorCount(count: Int): IconGutterModel
    {
        indicatorCount = count
        markDirty()
        return this
    }
}
