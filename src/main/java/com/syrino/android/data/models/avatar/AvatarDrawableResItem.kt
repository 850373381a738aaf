/*
 * Describes an avatar drawn from an Android drawable resource with an optional tint, and counts it
 * as valid only when the resource id is nonzero.
 */
package com.syrino.android.data.models.avatar

import androidx.annotation.DrawableRes

import com.syrino.android.app.models.colors.MNColor

class AvatarDrawableResItem(
    @DrawableRes val avatarDrawableRes: Int,
    val tintColor: MNColor = MNColor.EMPTY,
    override val borderStyle: Int = 0
) : AvatarItem {

    private val hasDrawableRes: Boolean = avatarDrawableRes != 0

    val hasTintColor: Boolean
        get() = tintColor.isNotEmpty()

    override val isValid: Boolean
        get() = hasDrawableRes
}
