package com.syrino.android.ui.components

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.ThemeData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The model of a plain vertical group of components.
 */
open class ContainerModel : BaseComponentModel<ContainerModel>()
{
    /**
     * Null leaves the container without a background of its own.
     */
    @set:JvmName("assignBackgroundColor")
    var backgroundColor: MNColor? = null

    @DimenRes
    var cornerRadiusRes: Int? = null
        private set

    /**
     * When false, children may draw outside the container's bounds (shadows of cards).
     */
    @set:JvmName("assignClipComponents")
    var clipComponents: Boolean = true

    /**
     * The container fills its parent's height instead of wrapping its children.
     */
    @set:JvmName("assignMatchParentHeight")
    var matchParentHeight: Boolean = false

    /**
     * An icon drawn over the middle of the container, such as a play button over a video's image.
     */
    @DrawableRes
    var iconOverlayResId: Int = 0
        private set

    /**
     * The overlay icon's size in dp.
     */
    var iconOverlaySize: Int = 0
        private set

    fun setClipComponents(clip: Boolean): ContainerModel = apply { clipComponents = clip; markDirty() }

    fun setMatchParentHeight(matchParent: Boolean): ContainerModel = apply { matchParentHeight = matchParent; markDirty() }

    fun setIconOverlay(@DrawableRes iconResId: Int, sizeDp: Int): ContainerModel = apply {
        iconOverlayResId = iconResId
        iconOverlaySize = sizeDp
        markDirty()
    }

    fun clearIconOverlay(): ContainerModel = setIconOverlay(0, 0)

    /** True when the background is white; setting it true paints it white, false clears it. */
    @set:JvmName("assignWhiteColor")
    var whiteColor: Boolean
        get() = backgroundColor == MNColor.white
        set(value) { backgroundColor = if (value) MNColor.white else null }

    /** Corner radius as a dimension resource; the same value as cornerRadiusRes. */
    @set:JvmName("assignCornerRadius")
    @get:DimenRes
    var cornerRadius: Int?
        get() = cornerRadiusRes
        set(value) { cornerRadiusRes = value }

    /** Border width as a dimension resource; null draws no border. */
    @DimenRes
    var borderWidth: Int? = null

    /** Border colour; the theme's button colour when set from a space. */
    var borderColor: MNColor? = null

    fun setBorderColorFromSpace(space: Space): ContainerModel
    {
        borderColor = space.theme.buttonColor
        markDirty()
        return this
    }

    @JvmOverloads
    fun setWhiteColor(white: Boolean = true): ContainerModel
    {
        backgroundColor = if (white) MNColor.white else null
        markDirty()
        return this
    }

    /** Each corner's own radius; when set it takes the place of cornerRadiusRes. */
    var cornerRadii: com.syrino.android.data.models.CornerRadius? = null

    /** A minimum height in pixels (e.g. for a header image), or null for none. */
    var fixedMinimumHeight: Int? = null
        private set

    /** An image filling the container's background, or null for none. */
    var backgroundImageUrl: String? = null
        private set

    fun setMinimumHeight(heightPx: Int): ContainerModel = apply { fixedMinimumHeight = heightPx; markDirty() }

    fun clearFixedHeight(): ContainerModel = apply { fixedMinimumHeight = null; fixedHeight = null; markDirty() }

    /** An exact height in pixels (e.g. an empty spacer). */
    var fixedHeight: Int? = null
        private set

    fun setFixedHeight(heightPx: Int): ContainerModel = apply { fixedHeight = heightPx; markDirty() }

    fun setBackgroundImageUrl(url: String?): ContainerModel = apply { backgroundImageUrl = url; markDirty() }

    fun clearBackgroundImageUrl(): ContainerModel = apply { backgroundImageUrl = null; markDirty() }

    /** A white box (true) or a light grey one (false). */
    fun setLightColor(light: Boolean): ContainerModel = setBackgroundColor(if (light) MNColor.white else MNColor.grey_8)

    /** White, with a light grey 1dp border (true), or neither (false). */
    fun setWhiteColorLightBorder(white: Boolean): ContainerModel
    {
        backgroundColor = if (white) MNColor.white else null
        borderWidth = if (white) R.dimen.pixel_1dp else null
        borderColor = if (white) MNColor.grey_6 else null
        markDirty()
        return this
    }

    fun setGrey2Color(): ContainerModel = setBackgroundColor(MNColor.grey_2)

    /** Paints the background with the theme's header colour (a space's header band). */
    fun setColorFromThemeHeader(theme: ThemeData): ContainerModel = setBackgroundColor(theme.headerColor)

    fun setBackgroundColor(color: MNColor?): ContainerModel
    {
        backgroundColor = color
        markDirty()
        return this
    }

    fun setCornerRadius(@DimenRes radiusRes: Int): ContainerModel
    {
        cornerRadiusRes = radiusRes
        markDirty()
        return this
    }
}
