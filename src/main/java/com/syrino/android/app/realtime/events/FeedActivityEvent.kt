package com.syrino.android.app.realtime.events

import android.os.Bundle
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.extensions.withPostId
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.utils.JsonConverter
import timber.log.Timber

/**
 * On the network channel: a space's feed changed (a post was added, edited or removed). The space's
 * feed checks for new activity, and the feed screens ("event:data:feed_update") and the space
 * header's activity dot ("event:data:header_activity") are told.
 */
class FeedActivityEvent : RealtimeEvent()
{
    override fun getEvents(): Array<String> = arrayOf("new_post", "update_post", "remove_post")

    override fun parseAndProcess(eventName: String, json: String)
    {
        if (!isApplicationReady()) return
        val data = try
        {
            JsonConverter.deserializeFeedUpdateData(json)
        }
        catch (e: Exception)
        {
            Timber.w(e, "Unreadable feed update '%s': %s", eventName, json)
            return
        }
        if (data.spaceId < 0L) return

        val space = OwnableSpace.get(data.spaceId)
        if (space.isValid && eventName == "new_post")
        {
            space.feedFeature.checkFeedForNewActivity()
        }
        BroadcastUtil.sendLocalBroadcast("event:data:feed_update", Bundle().withSpaceId(data.spaceId).withPostId(data.postId))
        BroadcastUtil.sendLocalBroadcast("event:data:header_activity", Bundle().withSpaceId(data.spaceId))
    }
}
