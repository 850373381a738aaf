/*
 * Extension helpers that read a course's progress and content. Current-post fields come from
 * courseProgress.currentPostData, per-lesson progress, unlock and date lookups from courseProgress
 * maps and sets, and child and preview lookups from courseContent. updateCourse writes both the
 * progress and the content back in one call.
 */
package app.feature.helpers

import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.CourseContentTinyData

val Course<*>.topLevelItems get() = courseContent.topLevelItems
fun Course<*>.getPostContextTitle(): String = courseProgress.currentPostData.contextTitle
fun Course<*>.getPostId() = courseProgress.currentPostData.id
fun Course<*>.getPostImageUrl(): String = courseProgress.currentPostData.imageUrl
fun Course<*>.getPostLink(): String = courseProgress.currentPostData.link
fun Course<*>.getPostPercentage() = courseProgress.currentPostData.percentage
fun Course<*>.getPostTitle(): String = courseProgress.currentPostData.title
fun Course<*>.isPostVideo() = courseProgress.currentPostData.isVideo
val Course<*>.hasOverview: Boolean get() = overviewId >= 0
val Course<*>.overviewProgress: Int get() = getProgress(overviewId)
fun Course<*>.getPostChildren(parentId: Long) = courseContent.getPostChildren(parentId)
/**
 * Returns the unlock date only for a time-unlocked lesson that is still locked, or null if the map
 * lacks its id; every other lesson gets an empty string.
 */
fun Course<*>.getLessonUnlockDate(lessonId: Long): String? =
    if (isPostTimeUnlock(lessonId) && isLocked(lessonId)) {
        courseProgress.lessonUnlockDateMap[lessonId]
    } else {
        ""
    }

/**
 * A lesson missing from the map counts as 0, so isComplete is true only for a stored value of
 * exactly 100.
 */
fun Course<*>.getProgress(lessonId: Long): Int =
    courseProgress.lessonProgressMap[lessonId] ?: 0

fun Course<*>.hasProgress(lessonId: Long) =
    courseProgress.lessonProgressMap.containsKey(lessonId)

fun Course<*>.isComplete(lessonId: Long): Boolean = getProgress(lessonId) == 100
fun Course<*>.isCourseComplete(): Boolean = overallCourseProgress == 100
fun Course<*>.isPostEmpty() = courseProgress.currentPostData.isEmpty()
/**
 * The overview lesson is never locked; any other lesson is locked unless its id is in
 * unlockedLessonIds.
 */
fun Course<*>.isLocked(lessonId: Long): Boolean =
    lessonId != overviewId && lessonId !in courseProgress.unlockedLessonIds

fun Course<*>.hasUnlockDate(lessonId: Long): Boolean =
    lessonId in courseProgress.lessonUnlockDateMap

fun Course<*>.isPreviewEnabled(lessonId: Long): Boolean = courseContent.isPreviewEnabled(lessonId)
fun Course<*>.updateCourse(courseProgressMapData: CourseProgressData,
                        courseContentData: ListData<*>) {
    updateCourseProgress(courseProgressMapData)
    @Suppress("UNCHECKED_CAST")
    setCourseContent(courseContentData as ListData<CourseContentTinyData>)
}

val Course<*>.courseContentKey get() = "course_content"
