/*
 * Holds course progress parsed from JSON: an overall figure, the lesson to resume, and per-lesson
 * maps keyed by lesson id. The currentPost properties read through to the nested current-post
 * object on each access, so replacing that object changes what they return.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The current user's progress through one course.
 */
class CourseProgressData : JsonData()
{
    /** The lesson to carry on with. */
    class CurrentPostData : JsonData()
    {
        @SerializedName("id")
        var id: Long = -1L

        @SerializedName("title")
        var title: String = ""

        @SerializedName("image_url")
        var imageUrl: String = ""

        @SerializedName("context_title")
        var contextTitle: String = ""

        @SerializedName("link")
        var link: String = ""

        @SerializedName("is_video")
        var isVideo: Boolean = false

        @SerializedName("percentage")
        var percentage: Int = 0

        /**
         * The current post counts as empty while its id keeps the -1 default.
         */
        override fun isEmpty(): Boolean = id < 0L
    }

    @SerializedName("overall_progress")
    var overallProgress: Int = 0

    @SerializedName("current_post")
    var currentPostData: CurrentPostData = CurrentPostData()

    /** Percent done by lesson id. */
    @SerializedName("lesson_progress")
    var lessonProgressMap: Map<Long, Int> = HashMap()

    /** The date each time-locked lesson opens, by lesson id. */
    @SerializedName("lesson_unlock_dates")
    var lessonUnlockDateMap: Map<Long, String> = HashMap()

    @SerializedName("unlocked_lesson_ids")
    var unlockedLessonIds: List<Long> = ArrayList()

    /**
     * Reading these on an empty current post gives the defaults: -1, blank strings and false.
     */
    val currentPostId: Long
        get() = currentPostData.id

    val currentPostTitle: String
        get() = currentPostData.title

    val currentPostImageUrl: String
        get() = currentPostData.imageUrl

    val currentPostContextTitle: String
        get() = currentPostData.contextTitle

    val currentPostLink: String
        get() = currentPostData.link

    val currentPostVideoFlag: Boolean
        get() = currentPostData.isVideo

    /**
     * A lesson without an entry reads as 0.
     */
    fun getProgress(postId: Long): Int = lessonProgressMap[postId] ?: 0

    /**
     * Empty only when the progress map is empty and the current post has no id; for example, a map
     * holding one lesson at 40 percent with no current post is not empty.
     */
    override fun isEmpty(): Boolean = lessonProgressMap.isEmpty() && currentPostData.isEmpty()
}
