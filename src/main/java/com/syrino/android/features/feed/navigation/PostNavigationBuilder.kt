/*
 * Builder that gathers options for opening a post and, on launch, refreshes the post card before
 * routing it. Course item cards go through access checks that can show an about popup, a locked
 * dialog or the course content screen. All other cards navigate to their owning space or open the
 * post detail screen. The `with…` setters must run before launch, because
 * `loadDependenciesAndLaunch` and the open methods read these fields. Each route ends by calling
 * `onSuccess` or `onFailure`, or by handing `successCallback` and `errorCallback` to a navigation
 * command.
 */
package com.syrino.android.features.feed.navigation

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.course.CourseHelper
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.utils.sendNavigationCommand

class PostNavigationBuilder : NavigationBuilder<PostNavigationBuilder>()
{
    /**
     * -1 until set. Both `withPostCard` and `withPostId` write it, so the later call decides which
     * post is refreshed.
     */
    private var postId : Long = -1L
    private var startNewComment : Boolean = false
    private var scrollToCourseMaterial : Boolean = false
    var postCard = PostCard.empty()
    var forceRefreshCourse : Boolean = false
    /**
     * Empty means no instance. An `EventCard` only fills it while it is blank, so a value given to
     * `withInstanceIndex` before `withPostCard` is kept.
     */
    private var instanceIndex : String = String.empty()
    /**
     * -1 when unset. It is only passed to the detail screen when `startNewComment` is false.
     */
    private var scrollToCommentId : Long = -1L

    @JvmOverloads
    fun withStartNewComment(startNewComment: Boolean = true): PostNavigationBuilder
    {
        this.startNewComment = startNewComment
        return this
    }

    fun withScrollToCommentId(scrollToCommentId: Long): PostNavigationBuilder
    {
        this.scrollToCommentId = scrollToCommentId
        return this
    }

    @JvmOverloads
    fun withScrollToCourseMaterial(scrollToCourseMaterial: Boolean = true): PostNavigationBuilder
    {
        this.scrollToCourseMaterial = scrollToCourseMaterial
        return this
    }

    fun withPostCard(postCard: PostCard): PostNavigationBuilder
    {
        this.postCard = postCard
        this.postId = postCard.postId

        // Only fills the index when none was set, so an explicit `withInstanceIndex` call takes
        // priority regardless of call order.
        if(postCard is EventCard && instanceIndex.isBlank())
        {
            withInstanceIndex(postCard.instanceIndex)
        }
        return this
    }

    fun withPostId(postId: Long): PostNavigationBuilder
    {
        this.postId = postId
        return this
    }

    @JvmOverloads
    fun withForceRefreshCourse(forceRefresh: Boolean = true): PostNavigationBuilder
    {
        this.forceRefreshCourse = forceRefresh
        return this
    }

    fun withInstanceIndex(instanceIndex: String): PostNavigationBuilder
    {
        this.instanceIndex = instanceIndex
        return this
    }

    /**
     * The card given to `withPostCard` is replaced by the refreshed one, so routing uses current
     * data. A refresh failure reports a generic error and opens nothing.
     */
    override fun loadDependenciesAndLaunch()
    {
        Feed.refreshPostCard(postId,
                             instanceIndex,
                             { post ->
                                 postCard = post
                                 when (postCard) {
                                     is CourseItemCard -> {
                                         openCourseItem()
                                     }
                                     else -> {
                                         openPostDestination()
                                     }
                                 }
                             },
                             { onFailure(CommandError.genericError()) })
    }

    /**
     * Branches are tested in order and the first match wins. For example, in a public space with a
     * non-member, preview disabled and a locked lesson, the first branch fails because the space
     * is public, and the second shows the locked dialog.
     */
    fun openCourseItem()
    {
        val space       = FlexSpace.get(postCard.owningSpaceId)
        val feature     = space.courseFeature
        val courseItem  = postCard as? CourseItemCard

        courseItem?.let {
            // Preview only applies to non-members, and only when the course feature enables it for
            // this post.
            val isPreview = !space.isMember && feature.isPreviewEnabled(it.postId)
            when {
                // A private space seen by a non-member without preview shows the space's about
                // popup instead of the item, then still reports success.
                !space.isPublic && !space.isMember && !isPreview -> {
                    ContentController.selectSpaceForAboutPopup(space).go()
                    onSuccess()
                }
                // `&&` binds tighter than `||`, so this reads as not preview AND (a locked
                // non-overview item OR an overview the course hides).
                !isPreview &&
                        (!it.isCourseOverview && CourseHelper.isLocked(space.id, it.postId) ||
                                it.isCourseOverview && !space.courseFeature.shouldShowOverview) -> {
                    DialogHelper.showItemLockedDialog(space.id,
                                                      it.postId,
                                                      it.post.promptType)
                    onSuccess()
                }
                // Plain course lessons open like any other post
                !it.isCourseOverview && !it.isCourseSection -> {
                    openPostDestination()
                }
                else                              -> {
                    CourseContentFragment.create(it, scrollToCourseMaterial)
                                         .show()
                    onSuccess()
                }
            }
        } ?: run {
            // Runs when the card is not a `CourseItemCard`, which can happen if this public method
            // is called directly.
            onFailure(CommandError.genericError())
        }
    }

    /**
     * Both page types navigate to the owning space with the post type as the selected feature.
     * They pass the builder's callbacks, so the navigation command reports the result instead of
     * this method.
     */
    fun openPostDestination()
    {
        when {
            postCard.postType == "space_page" -> {
                sendNavigationCommand(NavigateToSpace(
                    spaceId      = postCard.owningSpaceId,
                    selectedFeature = postCard.postType,
                    onSuccess    = successCallback,
                    onError      = errorCallback
                ))
            }
            postCard.postType == "event_page" -> {
                sendNavigationCommand(NavigateToSpace(
                    spaceId      = postCard.owningSpaceId,
                    selectedFeature = postCard.postType,
                    onSuccess    = successCallback,
                    onError      = errorCallback
                ))
            }
            // Starting a new comment takes priority over `scrollToCommentId`, which is ignored on
            // this path.
            startNewComment -> {
                PostDetailFragment.create(postCard, true)
                    .show()

                onSuccess()
            }
            else -> {
                PostDetailFragment.create(postCard, scrollToCommentId)
                    .show()

                onSuccess()
            }
        }
    }
}
