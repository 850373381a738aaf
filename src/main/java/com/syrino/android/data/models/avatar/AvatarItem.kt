package com.syrino.android.data.models.avatar

/**
 * Something an avatar view draws: an image address, a bitmap or a drawable.
 */
interface AvatarItem
{
    val borderStyle: Int

    val isValid: Boolean
}
