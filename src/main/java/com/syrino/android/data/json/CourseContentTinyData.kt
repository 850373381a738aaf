package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.PostPromptType

/**
 * One entry of a course's table of contents: the overview, a section or a lesson.
 */
class CourseContentTinyData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("parent_id")
    var parentId: Long = -1L

    @SerializedName("title")
    var title: String = ""

    @SerializedName("simple_text")
    var simpleText: String = ""

    @SerializedName("main_image_url")
    var mainImageUrl: String = ""

    /** "course_overview", "course_section" or "course_lesson" (as a course post's prompt type). */
    @SerializedName("prompt_type")
    var promptType: String = ""

    @SerializedName("is_video")
    var video: Boolean = false

    @SerializedName("is_locked")
    var locked: Boolean = false

    @SerializedName("is_preview_enabled")
    var previewEnabled: Boolean = false

    /** When a locked entry opens (a server date), if it has one. */
    @SerializedName("unlock_date")
    var unlockDate: String? = null

    @SerializedName("children")
    var children: List<CourseContentTinyData> = ArrayList()

    /** Whether the entry's children are shown in the table of contents; local state only. */
    @Transient
    var expanded: Boolean = false

    /** Whether the entry shows at all (its section is expanded); local state only. */
    @Transient
    var visible: Boolean = true

    fun isOverview(): Boolean = promptType == "course_overview"

    fun isSection(): Boolean = PostPromptType.isSection(promptType)

    fun isLesson(): Boolean = promptType == "course_lesson"

    fun isVideo(): Boolean = video

    fun hasChildren(): Boolean = children.isNotEmpty()

    fun isExpanded(): Boolean = expanded

    fun isVisible(): Boolean = visible

    override fun isEmpty(): Boolean = id < 0L
}
