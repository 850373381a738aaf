package com.syrino.android.ui.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A tappable row: avatars or a badge at the start, a title (with an optional badge after it) over
 * a subtitle, and a chevron at the end. Style 0 is the plain row, 1 a row with a new-events dot,
 * 2 the ambassador level row, 3 a row without padding.
 */
class NavigationButtonModel : BaseComponentModel<NavigationButtonModel>()
{
    @set:JvmName("assignTitle")
    var title: String = ""
    var subtitle: MNString = MNString.EMPTY
    var avatars: ArrayList<AvatarItem> = ArrayList()
    @set:JvmName("assignBadge")
    var badge: BadgeModel? = null
    var titleBadge: BadgeModel? = null
    @set:JvmName("assignTitleMaxLines")
    var titleMaxLines: Int = 1
    var subtitleMaxLines: Int = 1
    var showChevron: Boolean = true
    var clickable: Boolean = true
    var style: Int = 0
    var hasNewEvents: Boolean = false
        private set

    fun setTitle(title: String?): NavigationButtonModel
    {
        this.title = title ?: ""
        return this
    }

    fun setAvatars(avatars: List<AvatarItem>): NavigationButtonModel
    {
        this.avatars = ArrayList(avatars)
        return this
    }

    fun setBadge(badge: BadgeModel?): NavigationButtonModel
    {
        this.badge = badge
        return this
    }

    fun clearBadge(): NavigationButtonModel = setBadge(null)

    fun setTitleMaxLines(lines: Int): NavigationButtonModel
    {
        titleMaxLines = lines
        return this
    }

    fun markNewEvents(): NavigationButtonModel
    {
        hasNewEvents = true
        markDirty()
        return this
    }
}
