package com.syrino.android.presenters.observers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.extensions.hasSpaceId
import com.syrino.android.legacy.BroadcastObserver
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment

/**
 * Keeps the new-activity coachmark of a space screen's title (on its primary left action, the
 * menu) in step with the space: on each "event:data:header_activity" broadcast for the space (sent
 * by realtime activity events and event features), the dot is shown when the space's feed or
 * events have new activity.
 */
class HeaderActivityToggleObserver(
    val titleModel: TitleModel,
    val spaceId: Long,
    fragment: MBFragment
) : BroadcastObserver(fragment, BROADCAST_NAME, false, MNConsumer { bundle ->
    if (bundle.hasSpaceId(spaceId) && shouldUpdateIndicator(spaceId, fragment))
    {
        titleModel.getLeftItem(PRIMARY_LEFT_ACTION_ID)?.setCoachmarkShown(hasNewActivity(spaceId, fragment))
        titleModel.markDirty()
    }
})
{
    companion object
    {
        const val BROADCAST_NAME = "event:data:header_activity"
        const val PRIMARY_LEFT_ACTION_ID = "ID:Primary_Left_Action"

        /** Whether the fragment still shows and the space is one whose activity is tracked. */
        @JvmStatic
        fun shouldUpdateIndicator(spaceId: Long, fragment: MBFragment): Boolean
        {
            if (!fragment.isAdded) return false
            val space = OwnableSpace.get(spaceId)
            return space.isValid && space.isMember
        }

        /** New feed activity (unless the badge was dismissed too recently) or new events. */
        @JvmStatic
        fun hasNewActivity(spaceId: Long, @Suppress("UNUSED_PARAMETER") fragment: MBFragment): Boolean
        {
            val space = OwnableSpace.get(spaceId)
            val feed = space.feedFeature
            val newFeedActivity = feed.hasFeedNewActivity && !feed.shouldNewActivityBeThrottled
            return newFeedActivity || space.eventFeature.hasNewEvents
        }
    }
}
