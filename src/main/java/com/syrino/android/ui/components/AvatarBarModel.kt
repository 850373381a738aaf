/*
 * Holds what an avatar bar reads while drawing: the data source, the see-more, name and arrow
 * flags, a background color and the avatar tracking mode. The chainable setters change a value and
 * call markDirty so the bar redraws. setData and notifyFetchFailed also call markIdle, which ends
 * the busy state that the adapter draws as a spinner. showFullName and showSideScrollArrows
 * exclude each other. Taps come back through signalAvatarClick and signalSeeMoreClick, which pass
 * them on to whichever listeners are set.
 */
package com.syrino.android.ui.components

import androidx.annotation.ColorRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.models.generic.EmptyIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class AvatarBarModel : BaseComponentModel<AvatarBarModel>()
{
    /**
     * It is never null; the adapter reads count and getItem from it directly.
     */
    var dataSource : IndexablePageableModel<out Avatar> = EmptyIndexablePageableModel()

    /**
     * The JvmName gives Java a setter named assignOnAvatarClickListener, keeping it apart from the
     * chainable setOnAvatarClickListener of the same JVM signature.
     */
    @set:JvmName("assignOnAvatarClickListener")
    var onAvatarClickListener : MNBiConsumer<AvatarBarModel, Avatar>? = null

    fun setOnAvatarClickListener(listener: MNBiConsumer<AvatarBarModel, Avatar>?): AvatarBarModel = apply { onAvatarClickListener = listener }

    /** Receives the tapped avatar's label (the person's first name). */
    var onAvatarLabelClickListener : MNConsumer<String>? = null

    /**
     * This shares its name with the overload above but takes a String consumer and sets the label
     * listener; the parameter type picks the overload.
     */
    fun setOnAvatarClickListener(listener: MNConsumer<String>?): AvatarBarModel = apply { onAvatarLabelClickListener = listener }

    @set:JvmName("assignOnSeeMoreClickListener")
    var onSeeMoreClickListener : MNConsumer<AvatarBarModel>? = null

    fun setOnSeeMoreClickListener(listener: MNConsumer<AvatarBarModel>?): AvatarBarModel = apply { onSeeMoreClickListener = listener }
    /**
     * Assigning this directly does not call markDirty, unlike setShowSeeMore.
     */
    var showSeeMore : Boolean = false

    var showFullName : Boolean = false
        set(value)
        {
            // Setting true clears showSideScrollArrows, while setting false leaves it alone.
            // Because each setter only writes false to the other, the two never recurse.
            if (value)
            {
                showSideScrollArrows = false
            }
            field = value
        }

    var showSideScrollArrows : Boolean = false
        set(value)
        {
            if (value)
            {
                showFullName = false
            }
            field = value
        }

    /**
     * Used both as the bar's background and as the avatars' presence border color.
     */
    @ColorRes var backgroundColorRes : Int = R.color.transparent

    fun signalAvatarClick(avatar : Avatar)
    {
        // Both listeners can fire for one tap: first the avatar listener with this model, then the
        // label listener with the first name.
        MNCallback.safeInvoke(onAvatarClickListener, this, avatar)
        MNCallback.safeInvoke(onAvatarLabelClickListener, avatar.person.firstName)
    }

    fun signalSeeMoreClick()
    {
        MNCallback.safeInvoke(onSeeMoreClickListener, this)
    }

    /**
     * Copied onto each data avatar when its cell binds.
     */
    var avatarIndicatorMode = Avatar.UpdateTrackingMode.PRESENCE_ONLY

    /**
     * Renamed for the JVM because the showSeeMore property already generates
     * setShowSeeMore(boolean).
     */
    @JvmName("withShowSeeMore")
    fun setShowSeeMore(show: Boolean): AvatarBarModel = apply { showSeeMore = show; markDirty() }

    /** The data source's items changed: the bar redraws. */
    fun notifyDataSetChanged() {
        markDirty()
    }

    /** A fetch of the data source brought [count] items: the bar stops its spinner and redraws. */
    fun setData(@Suppress("UNUSED_PARAMETER") count: Int) {
        // The count is not read; ending the busy state swaps the loading cell for the content
        // cells.
        markIdle()
        markDirty()
    }

    /** A fetch of the data source failed: the bar stops its spinner and shows what it has. */
    fun notifyFetchFailed(error: com.syrino.android.app.network.CommandError) {
        // Only the message is logged, and the bar still leaves the busy state below.
        timber.log.Timber.w("Avatar bar fetch failed: %s", error.message)
        markIdle()
        markDirty()
    }

    // The setter forms, as Kotlin callers write them (Java reaches the properties' setters).
    @JvmName("withShowFullName")
    fun setShowFullName(show: Boolean): AvatarBarModel = apply { showFullName = show; markDirty() }

    @JvmName("withDataSource")
    fun setDataSource(source: IndexablePageableModel<out Avatar>): AvatarBarModel = apply { dataSource = source; markDirty() }

    @JvmName("withAvatarIndicatorMode")
    fun setAvatarIndicatorMode(mode: Avatar.UpdateTrackingMode): AvatarBarModel = apply { avatarIndicatorMode = mode; markDirty() }
}
