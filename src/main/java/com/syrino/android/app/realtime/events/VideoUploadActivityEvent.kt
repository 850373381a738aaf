package com.syrino.android.app.realtime.events

import android.os.Bundle
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.extensions.withPostId
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.utils.JsonConverter
import timber.log.Timber

/**
 * On the network channel: the server finished transcoding a post's uploaded video; open post
 * screens refresh it ("event:data:video_transcoding_finished" with the post id).
 */
class VideoUploadActivityEvent : RealtimeEvent()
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
            Timber.w(e, "Unreadable video upload update: %s", json)
            return
        }
        BroadcastUtil.sendLocalBroadcast("event:data:video_transcoding_finished", Bundle().withPostId(data.postId))
    }

    companion object
    {
        const val EVENT_NAME = "video_transcoding_finished"
    }
}
