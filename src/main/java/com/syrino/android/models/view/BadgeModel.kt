/*
 * Holds a badge's display state in mutable fields and builds the app's preset badges through
 * companion factories. Every factory goes through badge, which applies a builder block to a fresh
 * instance, so any field a factory doesn't set keeps its default: empty text and colours, icon ids
 * of 0, and a null size and style. The has* checks treat those defaults as "not set". The copy
 * constructor assigns each field, so a preset can be restyled without changing the original;
 * object references such as tag are shared, not cloned.
 */
package com.syrino.android.models.view

import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Privacy
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.Tag
import java.io.Serializable

/**
 * What a BadgeView shows: text, an avatar, left and right icons, colours, a bar on the right,
 * and its size (0..4) and style (200: outlined). The create* factories build the app's badges.
 */
class BadgeModel() : Serializable {
    var text: MNString = MNString.EMPTY
    var avatarUrl: String? = null
    var isAvatarRound = true
    @DrawableRes var leftIconResId = 0
    var leftIconColorOverride: MNColor = MNColor.EMPTY
    var leftIconSizeOverride: Int? = null
    @DrawableRes var rightIconResId = 0
    var rightIconColorOverride: MNColor = MNColor.EMPTY
    var rightIconSizeOverride: Int? = null
    var barColor: MNColor = MNColor.EMPTY
    var barText: String? = null
    var backgroundColor: MNColor = MNColor.EMPTY
    var foregroundColor: MNColor = MNColor.EMPTY
    /**
     * Null means no size is set and hasSize is false; the factories here set values from 0 to 2,
     * or pass through the caller's value.
     */
    var size: Int? = null
    /**
     * Null means no style; STYLE_OUTLINE (200) gives the outlined look, and other values are
     * passed through from callers.
     */
    var style: Int? = null
    var shouldAnimate = false
    var removeIconOnlyPadding = false
    var scaleType: Int? = null
    /** What the badge stands for (a tag, a link), for its click handler. */
    var tag: Any? = null
    /** A hidden badge stays in its list but is not shown. */
    var visible = true

    /** A copy, to change without touching the original. */
    constructor(other: BadgeModel) : this() {
        // Copies field by field, so a field added to the class must also be added here, or copies
        // will quietly keep its default.
        text = other.text; avatarUrl = other.avatarUrl; isAvatarRound = other.isAvatarRound
        leftIconResId = other.leftIconResId; leftIconColorOverride = other.leftIconColorOverride
        leftIconSizeOverride = other.leftIconSizeOverride; rightIconResId = other.rightIconResId
        rightIconColorOverride = other.rightIconColorOverride; rightIconSizeOverride = other.rightIconSizeOverride
        barColor = other.barColor; barText = other.barText; backgroundColor = other.backgroundColor
        foregroundColor = other.foregroundColor; size = other.size; style = other.style
        shouldAnimate = other.shouldAnimate; removeIconOnlyPadding = other.removeIconOnlyPadding
        scaleType = other.scaleType; tag = other.tag; visible = other.visible
    }

    /** Restyling in place: the left icon and its tint. */
    fun setImage(@DrawableRes res: Int) { leftIconResId = res }

    /**
     * Does the same as setImage; both write leftIconResId, so whichever call comes last wins.
     */
    fun setResImage(@DrawableRes res: Int) { leftIconResId = res }

    fun setTintColor(color: MNColor) { leftIconColorOverride = color }

    /**
     * Blank text counts as no text.
     */
    fun hasText() = text.isNotBlank()
    fun hasAvatarUrl() = !avatarUrl.isNullOrBlank()
    /**
     * 0 is the marker for no drawable, matching the field defaults.
     */
    fun hasLeftIcon() = leftIconResId != 0
    fun hasRightIcon() = rightIconResId != 0
    fun hasBarColor() = barColor.isNotEmpty()
    fun hasBackgroundColor() = backgroundColor.isNotEmpty()
    fun hasForegroundColor() = foregroundColor.isNotEmpty()
    fun hasSize() = size != null
    fun hasStyle() = style != null

    companion object {
        private const val STYLE_OUTLINE = 200

        /**
         * Applies the block to a fresh BadgeModel, so presets never share state with one another.
         */
        private fun badge(build: BadgeModel.() -> Unit) = BadgeModel().apply(build)

        /**
         * When outlined is false, style stays null and hasStyle is false; size defaults to 0, not
         * null.
         */
        @JvmStatic
        fun createSimpleBadge(text: MNString, backgroundColor: MNColor, foregroundColor: MNColor, outlined: Boolean = false, size: Int = 0) = badge {
            this.text = text
            this.backgroundColor = backgroundColor
            this.foregroundColor = foregroundColor
            this.size = size
            if (outlined) style = STYLE_OUTLINE
        }

        /**
         * An icon-only badge; removeIconOnlyPadding is set, and a null scaleType leaves the scale
         * unset.
         */
        @JvmStatic
        fun createSimpleIconBadge(@DrawableRes icon: Int, iconColor: MNColor, backgroundColor: MNColor, scaleType: Int? = null) = badge {
            leftIconResId = icon
            leftIconColorOverride = iconColor
            this.backgroundColor = backgroundColor
            this.scaleType = scaleType
            removeIconOnlyPadding = true
        }

        /** A profile action: text, an icon, or both (iconDrawableId/iconColor and resImage/tintColor are the same two). */
        @JvmStatic
        fun createProfileButtonBadge(
            text: MNString = MNString.EMPTY,
            @DrawableRes iconDrawableId: Int = 0,
            iconColor: MNColor = MNColor.EMPTY,
            @DrawableRes resImage: Int = iconDrawableId,
            tintColor: MNColor = iconColor,
        ) = badge {
            // Only resImage and tintColor are read. Passing iconDrawableId = A alone gives A
            // through the default, but passing resImage = B as well gives B.
            this.text = text
            leftIconResId = resImage
            leftIconColorOverride = tintColor
            backgroundColor = MNColor.grey_7
            foregroundColor = MNColor.grey_2
            size = 2
        }

        /**
         * An outlined filter chip with a chevron on the right, at size 2.
         */
        @JvmStatic
        fun createBasicUnifiedFilter(text: MNString) = badge {
            this.text = text
            rightIconResId = R.drawable.chevron_down_16
            style = STYLE_OUTLINE
            size = 2
        }

        /**
         * Unlike createEmbeddedLinkTag, this leaves size and style null.
         */
        @JvmStatic
        fun createFromTag(tag: Tag) = badge {
            text = tag.name
            this.tag = tag
        }

        @JvmStatic
        @JvmOverloads
        fun createEmbeddedLinkTag(tag: Tag, size: Int = 0, style: Int = 0) = badge {
            text = tag.name
            this.tag = tag
            this.size = size
            this.style = style
        }

        /**
         * A post's space tag; in contrast style 2 it takes the theme's button colours, on a light card (contrast style
         * 0, dark text) greys, and on a dark card the badge's own white.
         */
        @JvmStatic
        fun createFeedCardTag(tag: Tag, size: Int, contrastStyle: Int, themeContext: ThemeData?, style: Int) = badge {
            text = tag.name
            this.tag = tag
            this.size = size
            this.style = style
            // Contrast style 2 without a theme falls through both branches, as does any value
            // other than 0 and 2, so both colours stay empty.
            if (contrastStyle == 2 && themeContext != null) {
                backgroundColor = themeContext.buttonColor
                foregroundColor = themeContext.textOnButtonColor
            } else if (contrastStyle == 0) {
                backgroundColor = MNColor.grey_7
                foregroundColor = MNColor.grey_2
            }
        }

        @JvmStatic
        fun createFromSpace(space: Space, size: Int, showAvatar: Boolean, isAvatarRound: Boolean) = badge {
            text = MNString.fromString(space.name)
            tag = space
            this.size = size
            // The avatar is set only when showAvatar is true and the space is an OwnableSpace;
            // otherwise hasAvatarUrl is false. isAvatarRound is copied either way.
            if (showAvatar && space is OwnableSpace) avatarUrl = space.lightAvatarUrl
            this.isAvatarRound = isAvatarRound
        }

        @JvmStatic
        fun createPrivacyBadge(space: OwnableSpace, size: Int) = badge {
            // Only SECRET and PRIVATE get their own text; every other privacy value reads as
            // public.
            text = MNString.fromStringRes(
                when (space.privacy) {
                    Privacy.SECRET -> R.string.privacy_secret
                    Privacy.PRIVATE -> R.string.privacy_private
                    else -> R.string.privacy_public
                }
            )
            this.size = size
            style = STYLE_OUTLINE
        }

        /** The user's role in the space (host, moderator, member), or joinable when not a member. */
        @JvmStatic
        fun createStatusBadge(space: OwnableSpace, outlined: Boolean) = badge {
            text = when {
                // Host is checked before moderator, and moderator before member, so a host who is
                // also a member shows as host. A non-blank custom role name takes the place of the
                // generic label.
                space.isHost -> MNString.fromString(space.hostSiloName).takeIf { it.isNotBlank() } ?: MNString.fromStringRes(R.string.host)
                space.isModerator -> MNString.fromString(space.moderatorSiloName).takeIf { it.isNotBlank() } ?: MNString.fromStringRes(R.string.moderator)
                space.isMember -> MNString.fromStringRes(R.string.member)
                else -> MNString.fromStringRes(R.string.not_a_member)
            }
            size = 1
            if (outlined) style = STYLE_OUTLINE
        }

        @JvmStatic
        fun createLiveBadge(size: Int = 1, border: Boolean = false, shouldAnimate: Boolean = false, withBorder: Boolean = border) = badge {
            text = MNString.fromStringRes(R.string.live)
            rightIconResId = R.drawable.live_dot_animation
            backgroundColor = MNColor.color_6
            foregroundColor = MNColor.white
            barColor = if (withBorder) MNColor.white else MNColor.EMPTY
            this.size = size
            this.shouldAnimate = shouldAnimate
        }

        /**
         * The event presets share eventBadge and differ only in their text and background colour.
         */
        @JvmStatic
        fun createHappeningNowBadge(size: Int) = eventBadge(R.string.happening_now, MNColor.color_6, size)

        @JvmStatic
        fun createYouAreGoingBadge(size: Int) = eventBadge(R.string.you_are_going, MNColor.color_5, size)

        @JvmStatic
        fun createPastRsvpedEventBadge(size: Int) = eventBadge(R.string.you_went, MNColor.grey_4, size)

        @JvmStatic
        fun createRsvpClosedBadge(size: Int) = eventBadge(R.string.rsvp_closed, MNColor.grey_4, size)

        /**
         * White text on the given colour, at the caller's size.
         */
        private fun eventBadge(textRes: Int, color: MNColor, size: Int) = badge {
            text = MNString.fromStringRes(textRes)
            backgroundColor = color
            foregroundColor = MNColor.white
            this.size = size
        }

        @JvmStatic
        fun createSettingsPastDueBadge() = badge {
            text = MNString.fromStringRes(R.string.past_due)
            backgroundColor = MNColor.color_6
            foregroundColor = MNColor.white
            size = 1
        }

        @JvmStatic
        fun createInvitedBadge() = badge {
            text = MNString.fromStringRes(R.string.invited)
            backgroundColor = MNColor.grey_7
            foregroundColor = MNColor.grey_2
            size = 1
        }

        @JvmStatic
        fun createInviteButtonBadge() = badge {
            text = MNString.fromStringRes(R.string.invite)
            leftIconResId = R.drawable.add_16
            size = 2
        }

        @JvmStatic
        fun createAchievedBadge() = badge {
            text = MNString.fromStringRes(R.string.achieved)
            backgroundColor = MNColor.color_5
            foregroundColor = MNColor.white
            size = 1
        }

        /**
         * Light text on a semi-transparent dark fill.
         */
        @JvmStatic
        fun createSwitchToBgImageBadge() = badge {
            text = MNString.fromStringRes(R.string.use_as_background)
            backgroundColor = MNColor.black_alpha30
            foregroundColor = MNColor.white
            size = 2
        }

        @JvmStatic
        fun createAvatarBadge(avatarUrl: String?, isAvatarRound: Boolean) = badge {
            this.avatarUrl = avatarUrl
            this.isAvatarRound = isAvatarRound
            // Without text or icons, only the avatar shows, and the icon-only padding is removed.
            removeIconOnlyPadding = true
        }

        /** The person's ambassador level, in its colour; null when they have none. */
        @JvmStatic
        fun createAmbassadorBadge(person: Person): BadgeModel? {
            val level = person.ambassadorLevel
            // Null, not an empty badge, is returned for someone with no ambassador level, so
            // callers must check for null.
            if (level.isEmpty()) return null
            return badge {
                text = MNString.fromString(level.name)
                // The background comes from the level itself, so each level keeps its own colour.
                backgroundColor = level.backgroundColor
                foregroundColor = MNColor.white
                size = 2
            }
        }
    }
}
