/*
 * Marks a course lesson complete on the server once its video passes the completion threshold.
 * update runs for each status change and acts only when the duration is known, the state is not 0,
 * 100 or 900, completionTrigger is on, the status is not yet complete and percentWatched has
 * reached completionTriggerThreshold.
 */
package com.syrino.android.features.media.video.observers

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class CourseObserver(source: VideoSource) : VideoObserver(source)
{
    override fun update(handler: SubscriptionHandler, status: VideoStatus)
    {
        // Skip while initializing (0), refetching the stream (100) or after a fatal error (900)
        if (!status.isDurationKnown ||
            status.state.isEqualAny(0, 100, 900)
            || !source.completionTrigger
            || status.isComplete
            || status.percentWatched < source.completionTriggerThreshold
        ) return

        Timber.d("Marking Course ${source.courseId} Lesson ${source.postId} as Complete.")

        // Only the success callback sets status.isComplete, and the guard above checks that flag,
        // so later updates stop calling markProgress.
        FlexSpace.get(source.courseId)
                 .courseFeature
                 .markProgress(
                     null,
                     source.postId,
                     "completed",
                     { status.isComplete = true },
                     { })
    }
}
