/*
 * Holds the state of a link row and offers fluent setters that each return the same model for
 * chaining. The left icon and the avatar exclude each other: setting one clears the other, so the
 * last call decides what the row shows. Most setters call markDirty after changing a field. The
 * max-lines, minimum-height, listener and spinner setters only store the value. A resource id of 0
 * stands for no icon, which is the value the avatar and clear setters write.
 */
package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A row with a title and optional subtitle between a left icon (or avatar) and a right icon.
 * Either icon may have its own click listener. Alignments are 0 start, 1 center, 2 end.
 */
class LinkModel : BaseComponentModel<LinkModel>()
{
    /**
     * The JVM setter is renamed so it does not share the name setTitle with the fluent setTitle
     * overloads below; Kotlin code still assigns title directly.
     */
    @set:JvmName("assignTitle")
    var title: MNString = MNString.EMPTY

    var subtitle: MNString = MNString.EMPTY
        private set

    var subtitleAlignment: Int = 0
        private set

    var titleMaxLines: Int = 2
        private set

    var subtitleMaxLines: Int = 2
        private set

    var hasMinHeight: Boolean = true
        private set

    /**
     * 0 means no left icon; through the setters this field and leftAvatarUrl never both hold a
     * value, because each setter clears the other.
     */
    @DrawableRes
    var leftIconResId: Int = 0
        private set

    /**
     * The left icon is the right-pointing image drawn mirrored.
     */
    var isLeftIconMirrored: Boolean = false
        private set

    var leftAvatarUrl: String? = null
        private set

    var leftIconColor: MNColor? = null
        private set

    @DrawableRes
    var rightIconResId: Int = 0
        private set

    var rightIconColor: MNColor? = null
        private set

    var leftIconClickListener: MNAction? = null
        private set

    var rightIconClickListener: MNAction? = null
        private set

    /**
     * Where the busy spinner shows: 0 in place of the right icon, 2 in place of the left icon, any
     * other value over the title.
     */
    @set:JvmName("assignSpinnerAlignmentStyle")
    var spinnerAlignmentStyle: Int = 0

    fun setTitle(title: MNString): LinkModel = apply { this.title = title; markDirty() }

    /**
     * A null title is stored as empty text instead of being rejected.
     */
    fun setTitle(title: String?): LinkModel = setTitle(MNString.fromString(title ?: ""))

    fun setTitle(@StringRes titleId: Int): LinkModel = setTitle(MNString.fromStringRes(titleId))

    fun setSubtitle(subtitle: MNString): LinkModel = apply { this.subtitle = subtitle; markDirty() }

    fun setSubtitle(subtitle: String?): LinkModel = setSubtitle(MNString.fromString(subtitle ?: ""))

    fun clearSubtitle(): LinkModel = setSubtitle(MNString.EMPTY)

    /** Whether the left icon takes the tint (left false, a coloured icon keeps its colours). */
    var paintLeftIcon: Boolean = true
        private set

    /** The left avatar's size: 0 small (24dp), 1 medium (32dp), 2 large (40dp); null the icon size. */
    var avatarSize: Int? = null
        private set

    var disableAvatarCircleTransformation: Boolean = false
        private set

    fun setPaintLeftIcon(paint: Boolean): LinkModel = apply { paintLeftIcon = paint; markDirty() }

    /**
     * Any Int is stored; values outside 0 to 2 are not rejected here.
     */
    fun setAvatarSize(size: Int): LinkModel = apply { avatarSize = size; markDirty() }

    fun setDisableAvatarCircleTransformation(disable: Boolean): LinkModel = apply { disableAvatarCircleTransformation = disable; markDirty() }

    fun setSubtitleAligment(alignment: Int): LinkModel = apply { subtitleAlignment = alignment; markDirty() }

    fun setTitleMaxLines(lines: Int): LinkModel = apply { titleMaxLines = lines }

    fun setSubtitleMaxLines(lines: Int): LinkModel = apply { subtitleMaxLines = lines }

    fun setHasMinHeight(hasMinHeight: Boolean): LinkModel = apply { this.hasMinHeight = hasMinHeight }

    /**
     * Also resets the mirroring and drops any avatar URL, so a plain icon never keeps the flip
     * left by setLeftIconArrowTipBackward or competes with an avatar.
     */
    fun setLeftIconResId(@DrawableRes iconResId: Int): LinkModel = apply {
        leftIconResId = iconResId
        isLeftIconMirrored = false
        leftAvatarUrl = null
        markDirty()
    }

    fun setLeftIconPerson(): LinkModel = setLeftIconResId(R.drawable.person_screen_16)

    fun setLeftIconSettings(): LinkModel = setLeftIconResId(R.drawable.settings_24)

    fun setLeftIconLocation(): LinkModel = setLeftIconResId(R.drawable.location_fill_16)

    fun setLeftIconLink(): LinkModel = setLeftIconResId(R.drawable.link_24)

    /**
     * The flag is set after setLeftIconResId returns because that call resets isLeftIconMirrored
     * to false; swapping the order would leave the icon unmirrored.
     */
    fun setLeftIconArrowTipBackward(): LinkModel = setLeftIconResId(R.drawable.arrow_tip_forward).apply { isLeftIconMirrored = true }

    /**
     * Zeroes leftIconResId so the avatar wins; a null URL therefore leaves both the icon id and
     * the avatar empty.
     */
    fun setLeftAvatarUrl(avatarUrl: String?): LinkModel = apply {
        leftAvatarUrl = avatarUrl
        leftIconResId = 0
        markDirty()
    }

    fun setLeftIconColor(color: MNColor): LinkModel = apply { leftIconColor = color; markDirty() }

    fun resetLeftIconColor(): LinkModel = apply { leftIconColor = null; markDirty() }

    fun setLeftIconClickListener(listener: MNAction?): LinkModel = apply { leftIconClickListener = listener }

    fun setRightIconResId(@DrawableRes iconResId: Int): LinkModel = apply { rightIconResId = iconResId; markDirty() }

    fun setRightIconChevronForward(): LinkModel = setRightIconResId(R.drawable.chevron_forward_16)

    fun setRightIconArrowTipForward(): LinkModel = setRightIconResId(R.drawable.arrow_tip_forward)

    fun setRightIconColor(color: MNColor): LinkModel = apply { rightIconColor = color; markDirty() }

    /**
     * Drops the click listener along with the icon, so no handler stays attached to an icon that
     * is gone.
     */
    fun clearRightIcon(): LinkModel = apply {
        rightIconResId = 0
        rightIconClickListener = null
        markDirty()
    }

    fun setRightIconClickListener(listener: MNAction?): LinkModel = apply { rightIconClickListener = listener }

    fun setSpinnerAlignmentStyle(style: Int): LinkModel = apply { spinnerAlignmentStyle = style }
}
