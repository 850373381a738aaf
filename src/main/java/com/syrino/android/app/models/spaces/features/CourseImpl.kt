/*
 * Adapts a flex space's course-content tab to the Course interface, reading tab details from the
 * space's navigation tabs and silo text from the space record. Progress and lesson contents live
 * in mutable fields filled by fetchSupplementalCourseData, which picks a request by onboarding
 * state, membership and preview access. markProgress posts one lesson's status, stores the
 * returned progress and then reruns that fetch. The new-coursework flag is kept in
 * IndicatorsRepository under the space id rather than in this object. updateData swaps the space
 * record, so the derived getters follow it, but id is fixed when the object is built.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SiloData
import com.syrino.android.extensions.getOrFalse
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment

class CourseImpl(private var course: FlexSpaceData) : Course<FlexSpaceData> {

    /**
     * Looked up on every read, so after updateData the name, position and enabled state follow the
     * new record; null when the space has no tab whose feature is "course_content".
     */
    private val courseContentFeatureTab: FeatureTabData?
        get() = course.navigationTabs.find { it.feature == "course_content" }

    override val parentId: Long
        get() = course.id

    /**
     * Evaluated once at construction, unlike the getters around it, so updateData does not change
     * it; -1 when no course-content tab exists at that time.
     */
    override val id = Course.Id(courseContentFeatureTab?.id ?: -1)

    override val name: MNString
        get() = courseContentFeatureTab?.displayName?.toMNString()
            ?: MNString.fromStringRes(R.string.course_content_feature)

    override val position: Int
        get() = courseContentFeatureTab?.position ?: -1

    override val overviewId: Long
        get() = course.overviewId

    override val videoCompletionTriggerPercent: Int
        get() = course.videoCompletionTriggerPercent

    override val isContentPreviewEnabled: Boolean
        get() = course.enabledFeatures.getOrFalse(FeatureFlag.CONTENT_PREVIEW)

    /**
     * Starts empty and is replaced wholesale by updateCourseProgress; it holds nothing from the
     * server until fetchSupplementalCourseData or markProgress succeeds.
     */
    override var courseProgress: CourseProgressData = CourseProgressData()

    override var courseContent: CourseContent = CourseContent(listOf())

    /**
     * Backed by IndicatorsRepository keyed by parentId, so every object for the same space sees
     * one value; a space with no indicator entry reads as false.
     */
    override var hasNewCoursework: Boolean
        get() = IndicatorsRepository
            .get(parentId)
            ?.hasNewCoursework ?: false
        set(hasNew) {
            IndicatorsRepository.updateNewCourseworkIndicator(parentId, hasNew)
        }

    override val isEnabled: Boolean
        get() = courseContentFeatureTab != null

    override fun clearHasNewCourseworkFlag() {
        hasNewCoursework = false
    }

    override fun fetchSupplementalCourseData(
        handler: SubscriptionHandler?,
        onNext: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // A disabled course makes no request and changes no state. In the other branches a
        // request's failure calls only onError and leaves the fields that request would have set
        // as they were.
        if (!isEnabled) {
            onNext.run()
        } else {
            // During onboarding, progress is reset to empty instead of fetched, and contents are
            // requested for the intermediate network's id only when preview is enabled; otherwise
            // the caller continues with the old contents.
            if (Onboarding.isActive()) {
                updateCourseProgress(CourseProgressData())
                if (isContentPreviewEnabled) {
                    NetworkPresenter.getCourseContent(
                        handler,
                        Network.intermediate().id,
                        course.id,
                        { courseContentList: ListData<CourseContentTinyData> ->
                            setCourseContent(courseContentList)
                            onNext.run()
                        },
                        onError
                    )
                } else {
                    onNext.run()
                }
            } else if (course.isMember || isContentPreviewEnabled) {
                NetworkPresenter.getCourseProgressAndContent(
                    handler,
                    course.id,
                    { courseProgressData: CourseProgressData, courseContentList: ListData<CourseContentTinyData> ->
                        updateCourseProgress(courseProgressData, courseContentList)
                        onNext.run()
                    },
                    onError
                )
            } else {
                // Anyone else gets only progress; courseContent keeps whatever it held before,
                // which is the empty list for a fresh object.
                NetworkPresenter.getCourseProgress(
                    handler,
                    course.id,
                    { courseProgressData: CourseProgressData ->
                        updateCourseProgress(courseProgressData)
                        onNext.run()
                    },
                    onError
                )
            }
        }
    }

    override fun markProgress(
        fragment: MBFragment?,
        postId: Long,
        status: String,
        onNext: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Already completed posts need no update
        if (isCompleted(postId)) {
            onNext.run()
        } else {
            // On success the stored progress is replaced by the server's response, and the
            // contents (which lessons are locked) are fetched again before the caller continues.
            NetworkPresenter.updatePostProgress(
                fragment,
                postId,
                status,
                { courseProgressData: CourseProgressData ->
                    updateCourseProgress(courseProgressData)
                    // The same onError receives failures of either the progress update or this
                    // follow-up fetch.
                    fetchSupplementalCourseData(fragment, onNext, onError)
                },
                onError
            )
        }
    }

    /**
     * Silo text is read from the current space record on each call, so it reflects the latest
     * updateData.
     */
    override fun getCourseContentSiloPart(siloPart: SiloData.SiloPart) : String {
        return course.courseContentSilo.getSiloPart(siloPart)
    }

    override fun getInstructorSiloPart(siloPart: SiloData.SiloPart) : String {
        return course.instructorSilo.getSiloPart(siloPart)
    }

    override fun getLessonSiloPart(siloPart: SiloData.SiloPart) : String {
        return course.lessonSilo.getSiloPart(siloPart)
    }

    override fun updateCourseProgress(courseProgressMapData: CourseProgressData) {
        courseProgress = courseProgressMapData
    }

    override fun setCourseContent(courseContentList: ListData<CourseContentTinyData>) {
        courseContent = CourseContent(courseContentList.items)
    }

    override fun getSectionSiloPart(siloPart: SiloData.SiloPart) : String {
        return course.sectionSilo.getSiloPart(siloPart)
    }

    override val shouldShowOverview: Boolean
        get() {
            // Access means membership or content preview; for example overviewId 12 with a
            // non-member and preview off gives false, and overviewId -1 gives false whatever the
            // access.
            val canAccessCourse = course.let { it.isMember || isContentPreviewEnabled }

            return overviewId >= 0 && canAccessCourse
        }

    override fun getStudentSiloPart(siloPart: SiloData.SiloPart) : String {
        return course.studentSilo.getSiloPart(siloPart)
    }

    /**
     * Replaces only the space record; courseProgress, courseContent and id keep their values until
     * the next fetch or rebuild.
     */
    override fun updateData(data: FlexSpaceData) {
        this.course = data
    }

}
