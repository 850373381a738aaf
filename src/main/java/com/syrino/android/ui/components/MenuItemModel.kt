/*
 * Carries the content of one menu row, set through fluent setters that return the same model. The
 * left side holds either an avatar URL or a drawable id, never both through these setters, and 0
 * means no icon. The right side holds an optional badge and an icon; a click on that icon reaches
 * the listener through signalRightItemClickListener, which the component calls. Only the title and
 * selection setters call markDirty.
 */
package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A menu row: a left icon or avatar (with an optional "current" indicator), a title, and at the
 * end a badge and an icon that may have its own click listener.
 */
class MenuItemModel : BaseComponentModel<MenuItemModel>()
{
    var title: MNString = MNString.EMPTY
        private set

    var leftAvatarUrl: String? = null
        private set

    @DrawableRes
    var leftIconResId: Int = 0
        private set

    var isLeftIndicatorVisible: Boolean = false
        private set

    @DrawableRes
    var rightIconResId: Int = 0
        private set

    var isRightIconFaded: Boolean = false
        private set

    var rightBadge: BadgeModel? = null
        private set

    var isSelected: Boolean = false
        private set

    private var rightItemClickListener: MNConsumer<MenuItemModel>? = null

    fun setTitle(title: MNString): MenuItemModel = apply { this.title = title; markDirty(false) }

    fun setTitle(title: String?): MenuItemModel = setTitle(MNString.fromString(title ?: ""))

    fun setTitle(@StringRes titleId: Int): MenuItemModel = setTitle(MNString.fromStringRes(titleId))

    /**
     * Clears the drawable id, so a null URL leaves the left side empty.
     */
    fun setLeftAvatar(avatarUrl: String?): MenuItemModel = apply { leftAvatarUrl = avatarUrl; leftIconResId = 0 }

    fun setLeftIndicatorVisible(visible: Boolean): MenuItemModel = apply { isLeftIndicatorVisible = visible }

    /**
     * Private so callers choose one of the named icons below; it also drops any avatar URL.
     */
    private fun setLeftIcon(@DrawableRes iconResId: Int): MenuItemModel = apply { leftIconResId = iconResId; leftAvatarUrl = null }

    fun setLeftIconCompleteFilled(): MenuItemModel = setLeftIcon(R.drawable.check_circle_fill_16)

    fun setLeftIconCompleteNonFilled(): MenuItemModel = setLeftIcon(R.drawable.check_breakout_circle_24)

    fun setLeftIconLock(): MenuItemModel = setLeftIcon(R.drawable.lock_fill_16)

    fun setLeftIconVideo(): MenuItemModel = setLeftIcon(R.drawable.video_circle_outline_16)

    fun setLeftIconLesson(): MenuItemModel = setLeftIcon(R.drawable.arrow_tip_forward)

    /**
     * Passing 0 also nulls the avatar, so this clears both kinds of left content.
     */
    fun clearLeftIcon(): MenuItemModel = setLeftIcon(0)

    fun setRightIcon(@DrawableRes iconResId: Int): MenuItemModel = apply { rightIconResId = iconResId }

    fun setRightIconFaded(faded: Boolean): MenuItemModel = apply { isRightIconFaded = faded }

    fun clearRightIcon(): MenuItemModel = setRightIcon(0)

    fun setRightBadge(badge: BadgeModel?): MenuItemModel = apply { rightBadge = badge }

    fun clearRightBadge(): MenuItemModel = setRightBadge(null)

    fun toggleSelected(selected: Boolean): MenuItemModel = apply { isSelected = selected; markDirty(false) }

    /**
     * Forwards to the base model's long-click handler; no separate field is kept here.
     */
    fun setLongClickListener(listener: MNConsumer<MenuItemModel>?): MenuItemModel = setOnLongClickHandler(listener)

    fun setRightItemClickListener(listener: MNConsumer<MenuItemModel>?): MenuItemModel = apply { rightItemClickListener = listener }

    fun hasRightItemClickListener(): Boolean = rightItemClickListener != null

    /**
     * Passes this model to the listener and does nothing when no listener is set.
     */
    fun signalRightItemClickListener()
    {
        rightItemClickListener?.accept(this)
    }
}
