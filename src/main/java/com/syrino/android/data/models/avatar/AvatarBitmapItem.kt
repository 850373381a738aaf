package com.syrino.android.data.models.avatar

import android.graphics.Bitmap

import com.syrino.android.extensions.isSafeToUse

/**
 * This class is deprecated, prefer using the @see {@link #com.syrino.android.data.models.avatar.AvatarUrlItem AvatarUrlItem}
 * or @see {@link #com.syrino.android.data.models.avatar.AvatarDrawableResItem AvatarDrawableResItem}
 * Classes instead, unless absolutely necessary.
 */
@Deprecated("This class is deprecated, prefer using the AvatarUrlItem or AvatarDrawableResItem classes instead," +
    "unless absolutely necessary.")
class AvatarBitmapItem(
    val avatarBitmap: Bitmap,
    override val borderStyle: Int = 0
) : AvatarItem {

    /**
     * Validity is checked on each read, so the item becomes invalid whenever BitmapUtil stops
     * reporting the bitmap as safe to use.
     */
    override val isValid: Boolean
        get() = avatarBitmap.isSafeToUse()
}
