package com.syrino.android.app.realtime.events

import android.os.Bundle
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.extensions.withPostId
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.utils.JsonConverter
import timber.log.Timber

/**
 * On the user's channel: the thumbnail of a video the user uploaded is ready; open post and
 * composer screens redraw it ("event:data:video_thumbnail_updated" with the post id).
 */
class VideoThumbnailActivityEvent : RealtimeEvent()
{
    override fun getEvents(): Array<String> = arrayOf(EVENT_NAME)

    override fun parseAndProcess(eventName: String, json: String)
    {
        val data = try
        {
            JsonConverter.deserializeFeedUpdateData(json)
        }
        catch (e: Exception)
        {
            Timber.w(e, "Unreadable video thumbnail update: %s", json)
            return
        }
        BroadcastUtil.sendLocalBroadcast("event:data:video_thumbnail_updated", Bundle().withPostId(data.postId))
    }

    companion object
    {
        const val EVENT_NAME = "video_thumbnail_updated"
    }
}
