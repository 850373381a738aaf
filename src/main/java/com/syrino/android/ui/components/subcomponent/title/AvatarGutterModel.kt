/*
 * Holds a title bar gutter item that shows a title and one or more avatar images; each setter
 * returns the model for chaining.
 */
package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.models.strings.MNString

class AvatarGutterModel : BaseGutterModel<AvatarGutterModel>()
{
    var title: MNString = MNString.EMPTY
        private set

    /**
     * One url shows a single avatar; several show them stacked.
     */
    var avatarUrls: List<String> = emptyList()
        private set

    var hasWhiteBorders: Boolean = false
        private set

    fun setTitle(title: MNString): AvatarGutterModel
    {
        this.title = title
        return this
    }

    fun setAvatar(avatarUrl: String): AvatarGutterModel
    {
        // A single avatar replaces any earlier list and leaves hasWhiteBorders as it was.
        avatarUrls = listOf(avatarUrl)
        return this
    }

    fun setAvatarsWhiteBorders(avatarUrls: List<String>): AvatarGutterModel
    {
        this.avatarUrls = avatarUrls
        // Only this setter turns borders on, and nothing here turns them off.
        hasWhiteBorders = true
        return this
    }
}
