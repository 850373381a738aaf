/*
 * Holds the state of a collapsing image header: title and context text, image and avatar urls, two
 * badges, a play icon flag and two icon buttons with their click handlers. Each set method and
 * showPlayIcon stores its value, marks the model dirty and returns the model for chaining; null
 * strings are stored as empty. The has methods report which of these parts are set.
 */
package com.syrino.android.ui.components.headers

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.fragments.MBFragment

/**
 * A large header image that collapses into a title bar: title, context line, avatar, badges, a
 * play icon over the image and a left and a right button.
 */
class DynamicTitleHeaderModel : BaseComponentModel<DynamicTitleHeaderModel>()
{
    companion object
    {
        /**
         * A header whose left button leaves the fragment: a back arrow, or a close chevron for a
         * popup.
         */
        @JvmStatic
        fun newInstance(fragment: MBFragment): DynamicTitleHeaderModel = DynamicTitleHeaderModel().apply {
            // A popup gets a downward chevron; any other fragment gets a back arrow.
            leftIconResId = if (fragment.isPopupNavigation()) R.drawable.chevron_down_24 else R.drawable.arrow_back_24
            // The handler ignores the component it receives and only asks FragmentNavigator to
            // handle a back press.
            leftButtonOnClickListener = MNConsumer { FragmentNavigator.handleBackPressed() }
        }
    }

    var title: MNString = MNString.EMPTY
        private set

    var context: MNString = MNString.EMPTY
        private set

    var imageUrl: String = ""
        private set

    var avatarUrl: String = ""
        private set

    var topBadge: BadgeModel? = null
        private set

    var bottomBadge: BadgeModel? = null
        private set

    /**
     * Private, so it changes only through showPlayIcon and is read through hasPlayIcon.
     */
    private var playIconShown = false

    /**
     * 0 means no icon, as hasLeftIcon and hasRightIcon check.
     */
    @DrawableRes
    var leftIconResId: Int = 0

    @DrawableRes
    var rightIconResId: Int = 0

    /**
     * The default handlers do nothing, so a click with no handler set has no effect.
     */
    var leftButtonOnClickListener: MNConsumer<DynamicTitleHeaderComponent> = MNConsumer { }

    var rightButtonOnClickListener: MNConsumer<DynamicTitleHeaderComponent> = MNConsumer { }

    fun setTitle(title: MNString): DynamicTitleHeaderModel = apply { this.title = title; markDirty() }

    fun setTitle(title: String?): DynamicTitleHeaderModel = setTitle(MNString.fromString(title ?: ""))

    fun setTitle(@StringRes titleId: Int): DynamicTitleHeaderModel = setTitle(MNString.fromStringRes(titleId))

    fun setContext(context: MNString): DynamicTitleHeaderModel = apply { this.context = context; markDirty() }

    /**
     * The context is kept for the caller's convenience; the url is shown as given.
     */
    fun setImageUrl(context: Context?, imageUrl: String?): DynamicTitleHeaderModel = apply { this.imageUrl = imageUrl ?: ""; markDirty() }

    /**
     * Null becomes the empty string, which hasAvatarUrl reports as no avatar.
     */
    fun setAvatarUrl(avatarUrl: String?): DynamicTitleHeaderModel = apply { this.avatarUrl = avatarUrl ?: ""; markDirty() }

    /**
     * Null clears the badge, so hasTopBadge turns false.
     */
    fun setTopBadge(badge: BadgeModel?): DynamicTitleHeaderModel = apply { topBadge = badge; markDirty() }

    fun setBottomBadge(badge: BadgeModel?): DynamicTitleHeaderModel = apply { bottomBadge = badge; markDirty() }

    fun showPlayIcon(show: Boolean): DynamicTitleHeaderModel = apply { playIconShown = show; markDirty() }

    fun hasTitle(): Boolean = title.isNotBlank()

    fun hasContext(): Boolean = context.isNotBlank()

    /**
     * An empty url, including one given as null to setImageUrl, counts as no image.
     */
    fun hasImageUrl(): Boolean = imageUrl.isNotEmpty()

    fun hasAvatarUrl(): Boolean = avatarUrl.isNotEmpty()

    fun hasTopBadge(): Boolean = topBadge != null

    fun hasBottomBadge(): Boolean = bottomBadge != null

    fun hasPlayIcon(): Boolean = playIconShown

    fun hasLeftIcon(): Boolean = leftIconResId != 0

    fun hasRightIcon(): Boolean = rightIconResId != 0
}
