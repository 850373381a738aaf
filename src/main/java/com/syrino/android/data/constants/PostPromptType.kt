package com.syrino.android.data.constants

import androidx.annotation.StringDef

/**
 * The prompt types of course content: a section heading or a lesson.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef("course_section", "course_lesson")
annotation class PostPromptType
{
    companion object
    {
        fun isSection(@PostPromptType type: String?): Boolean = type == "course_section"
    }
}
