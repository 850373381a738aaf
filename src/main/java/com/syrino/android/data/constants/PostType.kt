/*
 * Maps each post type key to string resources for its singular and plural display names, each
 * wrapped as an MNString.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * The types of post.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef("post", "article", "event", "question", "poll", "introduction", "lesson")
annotation class PostType
{
    companion object
    {
        // Matching is case-sensitive: "post", and any key not listed such as "Article", falls to
        // the else branch and reads as a post.
        fun getDisplayString(@PostType type: String): MNString = MNString.fromStringRes(when (type)
        {
            "article" -> R.string.post_type_article
            "event" -> R.string.post_type_event
            "question" -> R.string.post_type_question
            "poll" -> R.string.post_type_poll
            "introduction" -> R.string.post_type_introduction
            "lesson" -> R.string.post_type_lesson
            else -> R.string.post_type_post
        })

        // Uses the same keys and the same fallback as getDisplayString, so a new post type needs a
        // branch in both methods or it shows as a post in one of them.
        fun getPluralDisplayString(@PostType type: String): MNString = MNString.fromStringRes(when (type)
        {
            "article" -> R.string.post_type_articles
            "event" -> R.string.post_type_events
            "question" -> R.string.post_type_questions
            "poll" -> R.string.post_type_polls
            "introduction" -> R.string.post_type_introductions
            "lesson" -> R.string.post_type_lessons
            else -> R.string.post_type_posts
        })
    }
}
