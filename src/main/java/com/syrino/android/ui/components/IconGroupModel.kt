package com.syrino.android.ui.components

import android.view.Gravity
import androidx.annotation.DrawableRes
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A row of icons, placed in the row by a Gravity value.
 */
class IconGroupModel : BaseComponentModel<IconGroupModel>()
{
    val iconResIds = ArrayList<Int>()

    var iconGravity: Int = Gravity.START
        private set

    fun addIconResId(@DrawableRes iconResId: Int): IconGroupModel = apply { iconResIds.add(iconResId) }

    fun setIconGravity(gravity: Int): IconGroupModel = apply { iconGravity = gravity }
}
