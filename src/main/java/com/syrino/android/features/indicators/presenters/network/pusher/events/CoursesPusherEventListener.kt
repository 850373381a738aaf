/*
 * Turns the realtime "new_coursework" event into a new-coursework marker for the space named in
 * the payload. For a space that is in context, it sets the CourseHelper flag and asks that space's
 * course feature to fetch supplemental course data. The repository indicator is set from the
 * fetch's first callback. It then sends two local broadcasts carrying the space id. For any other
 * space it only sets the repository indicator.
 */
package com.syrino.android.features.indicators.presenters.network.pusher.events

import android.os.Bundle
import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.course.CourseHelper
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.utils.JsonConverter
import kotlinx.coroutines.CoroutineScope

class CoursesPusherEventListener(
    val eventBus: Message.Bus<Event>,
    val scope: CoroutineScope,
    val repository: IndicatorsRepository
) : RealtimeEvent() {
    /**
     * The only event name returned here is also the only branch parseAndProcess handles, so the
     * two must stay in step.
     */
    override fun getEvents(): Array<String> = arrayOf("new_coursework")

    override fun parseAndProcess(eventName: String, json: String) {
        when (eventName) {
            "new_coursework" -> {
                // A payload that deserializes to null is dropped with no further action.
                JsonConverter.deserializeCourseWorkData(json)?.let { data: NewCourseworkEventData ->
                    if (SpaceContext.isSpaceInContext(data.spaceId)) {
                        CourseHelper.setHasNewCoursework(data.spaceId, true)

                        // The indicator is updated only from the first callback; the second
                        // callback does nothing.
                        FlexSpace.get(data.spaceId).courseFeature.fetchSupplementalCourseData(
                            MBApplication.getMainActivity(),
                            {
                                repository.updateNewCourseworkIndicator(data.spaceId, true)
                            },
                            { }
                        )

                        // Both broadcasts send a fresh Bundle tagged with the same space id.
                        BroadcastUtil.sendLocalBroadcast(
                            "event:data:coursework_activity",
                            Bundle().withSpaceId(data.spaceId)
                        )

                        BroadcastUtil.sendLocalBroadcast(
                            "event:data:header_activity",
                            Bundle().withSpaceId(data.spaceId)
                        )
                    } else {
                        // Outside the current space, no fetch or broadcast happens, just the
                        // stored indicator.
                        repository.updateNewCourseworkIndicator(data.spaceId,true)
                    }
                }
            }
        }
    }
}
