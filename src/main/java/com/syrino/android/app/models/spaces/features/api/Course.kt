/*
 * Describes a course feature built on two objects, a CourseContent tree and a CourseProgressData
 * record, plus calls that load extra data and record progress. Most per-post queries are default
 * methods that read one of these two objects, so an implementer supplies courseContent and
 * courseProgress and the rest follows. For example, isCompleted(7) is true when
 * courseProgress.getProgress(7) returns 100 or more. EMPTY gives every member a fixed value, makes
 * the setters no-ops and fails the network-style calls, and it forwards the base Feature members
 * to Feature.EMPTY.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SiloData
import com.syrino.android.extensions.empty
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment

interface Course<T> : Feature<T>
{
    override val id: Id
    var hasNewCoursework: Boolean
    val isContentPreviewEnabled: Boolean
    val courseContent: CourseContent
    val courseContentPosts: List<CourseContentTinyData>
        get() = courseContent.posts
    val courseProgress: CourseProgressData
    val overallCourseProgress: Int
        get() = courseProgress.overallProgress
    val shouldShowOverview: Boolean
    /**
     * -1 means there is no overview, and EMPTY uses exactly that value, so hasOverviewId is false
     * there.
     */
    val hasOverviewId: Boolean
        get() = overviewId != -1L
    val overviewId: Long
    val currentPostId: Long
        get() = courseProgress.currentPostId
    val currentPostTitle: String
        get() = courseProgress.currentPostTitle
    val currentPostImageUrl: String
        get() = courseProgress.currentPostImageUrl
    val currentPostContextTitle: String
        get() = courseProgress.currentPostContextTitle
    val currentPostLink: String
        get() = courseProgress.currentPostLink
    val currentPostVideoFlag: Boolean
        get() = courseProgress.currentPostVideoFlag
    /**
     * Derived through getProgress(currentPostId), so when currentPostId is -1 the lookup is made
     * for id -1.
     */
    val currentPostProgress: Int
        get() = getProgress(currentPostId)
    /**
     * -1 is the same no-value marker that overviewId uses.
     */
    val isCurrentPostEmpty: Boolean
        get() = currentPostId == -1L
    /**
     * The check is >= 100, so a reported value above 100 still counts as completed.
     */
    val isCourseCompleted: Boolean
        get() = overallCourseProgress >= 100
    val videoCompletionTriggerPercent: Int

    fun fetchSupplementalCourseData(
        handler: SubscriptionHandler?,
        onNext: MNAction,
        onError: MNConsumer<CommandError>)

    override fun toOwnableSpaceFeature(): String = "course_content"
    fun markProgress(
        fragment: MBFragment?,
        postId: Long,
        status: String,
        onNext: MNAction,
        onError: MNConsumer<CommandError>)
    fun getSectionSiloPart(siloPart: SiloData.SiloPart): String
    fun getLessonSiloPart(siloPart: SiloData.SiloPart): String
    fun getInstructorSiloPart(siloPart: SiloData.SiloPart): String
    fun getCourseContentSiloPart(siloPart: SiloData.SiloPart): String
    fun getStudentSiloPart(siloPart: SiloData.SiloPart): String

    fun getPostChildren(postId: Long): List<CourseContentTinyData> = courseContent.getChildren(postId)
    fun getProgress(postId: Long): Int = courseProgress.getProgress(postId)
    /**
     * Any value above 0 counts: a post at 1 has progress, while a post at 0 or below does not.
     */
    fun hasProgress(postId: Long): Boolean = getProgress(postId) > 0
    fun isLocked(postId: Long): Boolean = courseContent.isLocked(postId)
    fun isCompleted(postId: Long): Boolean = getProgress(postId) >= 100
    /**
     * A post is time-locked whenever any unlock date string comes back, without checking whether
     * that date has already passed.
     */
    fun isPostTimeUnlock(postId: Long): Boolean = getPostUnlockDate(postId) != null
    /**
     * Both the course-wide flag and the per-post flag must be true, so when
     * isContentPreviewEnabled is false no post reports preview.
     */
    fun isPreviewEnabled(postId: Long): Boolean =
        isContentPreviewEnabled && courseContent.isPreviewEnabled(postId)
    fun getPostUnlockDate(postId: Long): String? = courseContent.getUnlockDate(postId)
    fun clearHasNewCourseworkFlag()
    fun setCourseContent(courseContentList: ListData<CourseContentTinyData>)
    fun updateCourseProgress(courseProgressMapData: CourseProgressData)
    /**
     * Progress is applied before content, and both steps go through the abstract overloads, so an
     * implementer that reacts to either update sees the progress first.
     */
    fun updateCourseProgress(
        courseProgressMapData: CourseProgressData,
        courseContentData: ListData<CourseContentTinyData>)
    {
        updateCourseProgress(courseProgressMapData)
        setCourseContent(courseContentData)
    }

    class Id(override val value: Long) : Feature.Id
    /**
     * An empty companion object lets extension functions be declared on it and called as
     * Course.name().
     */
    companion object;

    object EMPTY : Course<Any>
    {
        private val delegate = Feature.EMPTY

        override val id: Id = Id(-1L)

        /**
         * The setter body is empty, so assignments are dropped and the flag always reads false.
         */
        override var hasNewCoursework = false
            set(value) {}

        override val isContentPreviewEnabled = false
        override val shouldShowOverview = false
        override val courseProgress: CourseProgressData = CourseProgressData()
        override val courseContent: CourseContent = CourseContent(emptyList())
        override val overviewId = -1L
        override val videoCompletionTriggerPercent: Int = -1

        override val name get() = delegate.name
        override val parentId get() = delegate.parentId
        override val position get() = delegate.position
        override val isEnabled get() = delegate.isEnabled

        override fun clearHasNewCourseworkFlag() {}

        override fun fetchSupplementalCourseData(
            handler: SubscriptionHandler?,
            onNext: MNAction,
            onError: MNConsumer<CommandError>)
        {
            // Nothing is fetched: the callback is called at once with CommandError.genericError(),
            // and onNext is never run.
            onError.accept(CommandError.genericError())
        }

        /**
         * All five silo-part getters ignore siloPart and return String.empty().
         */
        override fun getCourseContentSiloPart(siloPart: SiloData.SiloPart): String
        {
            return String.empty()
        }

        override fun getInstructorSiloPart(siloPart: SiloData.SiloPart): String
        {
            return String.empty()
        }

        override fun getLessonSiloPart(siloPart: SiloData.SiloPart): String
        {
            return String.empty()
        }

        override fun getSectionSiloPart(siloPart: SiloData.SiloPart): String
        {
            return String.empty()
        }

        override fun getStudentSiloPart(siloPart: SiloData.SiloPart): String
        {
            return String.empty()
        }

        override fun markProgress(
            fragment: MBFragment?,
            postId: Long,
            status: String,
            onNext: MNAction,
            onError: MNConsumer<CommandError>)
        {
            // Progress cannot be recorded here: onError is called directly with a generic error,
            // and onNext never runs.
            onError.accept(CommandError.genericError())
        }

        /**
         * Both setters do nothing, so the fixed CourseContent and CourseProgressData stay in
         * place, and the two-argument updateCourseProgress changes nothing either.
         */
        override fun setCourseContent(courseContentList: ListData<CourseContentTinyData>) {}

        override fun updateCourseProgress(courseProgressMapData: CourseProgressData) {}

        override fun toOwnableSpaceFeature() = ""

        override fun updateData(data: Any)
        {
            delegate.updateData(data)
        }

        override fun refreshParent(
            handler: SubscriptionHandler,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>)
        {
            delegate.refreshParent(handler, onSuccess, onError)
        }
    }
}
