/*
 * Article card for course posts that reads the course kind from the post's prompt type and adjusts
 * attribution and permissions to match. When the post has a non-empty attributed user, that user
 * overrides the inherited attribution, the count becomes one and the avatars shrink to that
 * user's. Commenting on sections and lessons also requires membership in the owning space. Lessons
 * can be edited by the space's hosts or moderators, or by the current user when they are the
 * post's attributed user.
 */
package com.syrino.android.features.feed.cards.post.course

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.ArticleCard

class CourseItemCard(feedData: FeedData) : ArticleCard(feedData) {
    override val attributedUser: MemberData
        get() {
            return when
            {
                post.attributedUser.isNotEmpty() -> post.attributedUser
                else                             -> super.attributedUser
            }
        }

    val attributedUserCount: Int
        get() {
            return when {
                // A single attributed user always counts as one, whatever post.attributedUserCount
                // holds.
                post.attributedUser.isNotEmpty() -> 1
                else                             -> post.attributedUserCount
            }
        }

    val attributedUserAvatarUrls: List<String>
        get() {
            return when {
                post.attributedUser.isNotEmpty() -> listOf(post.attributedUser.avatarUrl)
                else                             -> post.attributedUserAvatarUrls
            }
        }

    override val commentsEnabled: Boolean
        get() {
            val isCommentingType = isCourseSection || isCourseLesson
            val isMember = owningSpaceTag.isMember
            // Example: a lesson in a space the user is not a member of has comments off even if
            // the parent allows them. An overview follows the parent's rule alone.
            return super.commentsEnabled && (!isCommentingType || isMember)
        }

    val isCourseOverview: Boolean
        get() = post.promptType == "course_overview"

    val isCourseSection: Boolean
        get() = post.promptType == "course_section"

    val isCourseLesson: Boolean
        get() {
            return post.promptType == "course_lesson"
        }

    override val canCurrentUserEdit: Boolean
        get() {
            return when {
                isCourseLesson -> {
                    this.owningSpaceTag.isHostOrModerator() ||
                            isCurrentUserInstructor
                }
                else -> super.canCurrentUserEdit
            }
        }

    val isCurrentUserInstructor: Boolean
        get() {
            return isCourseLesson &&
                    User.current().id == post.attributedUserId
        }

    /**
     * Delete and share come from the private flags below rather than from the parent's rules; both
     * start as false.
     */
    override val canCurrentUserDelete: Boolean
        get() {
            return currentUserCanDelete
        }

    override val canCurrentUserShare: Boolean
        get() {
            return currentUserCanShare
        }

    private var currentUserCanDelete: Boolean = false
    private var currentUserCanShare: Boolean = false

    /**
     * Checks whether the post's completion criteria matches any of the given values
     * @param completionCriteria vararg of all potential criteria considered done; blank values never match
     * @return boolean on whether it matches
     */
    fun hasCompletionCriteria(vararg completionCriteria: String): Boolean {
        // The post's criteria must equal one of the non-blank arguments. Example: with criteria
        // "viewed", the arguments ("opened", "viewed") return true, and no arguments return false.
        return completionCriteria.any {
            !it.isBlank() && it == this.completionCriteria
        }
    }

    val completionCriteria: String
        get() = post.completionCriteria

}
