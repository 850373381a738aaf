/*
 * Wraps one feed item's post as a card that supplies display values and runs the user's actions on
 * that post against the server. Every getter reads through feedData.post at call time, so a post
 * swapped in by updateFromPostData or fields changed by the realtime updates show up on the next
 * read, and notifyChange tells observers. Actions go through NetworkPresenter with a
 * SubscriptionHandler and report back through callbacks. Cheers change local counts and the loaded
 * list before the request and undo them on error, while bookmarks change local state only after
 * success. The inner CheerLoader pages cheers for the same post, and the companion factory picks a
 * card subclass from the post type.
 */
package com.syrino.android.features.feed.models

import androidx.annotation.DimenRes
import androidx.annotation.FloatRange
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.mnString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import com.syrino.android.data.constants.PostType
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.removeLast
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextComponent
import java.util.concurrent.TimeUnit
import org.apache.commons.lang3.ObjectUtils
import timber.log.Timber

/**
 * Open base card: the companion factory returns subclasses for known post types and a plain
 * PostCard for any other type.
 */
open class PostCard(feedData: FeedData) : FeedCard(feedData)
{
    /**
     * Read through feedData on every access, so it always reflects the latest post assigned in
     * updateFromPostData.
     */
    val post: PostData
        get() = feedData.post

    /** What the post menus do with this card. */
    val actions: PostCardActions by lazy { PostCardActions(this) }

    ///region Actions
    fun toggleCheer(handler: SubscriptionHandler,
                    onComplete: MNAction)
    {
        // The state is read before the local update, because updateCurrentUserCheer flips what
        // hasCurrentUserCheered reports.
        val originalCheerState = hasCurrentUserCheered

        // Optimistic update: the count, the user's cheer record and the loaded list change now, so
        // the UI can redraw before the server answers.
        val clearedCheer = updateCurrentUserCheer(!originalCheerState)
        if(originalCheerState)
        {
            Timber.d("Clearing Post Cheer [$postId]...")

            Analytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_uncheer")

            // On failure the cheer is restored locally, and onComplete still runs, so the caller
            // redraws in both outcomes.
            NetworkPresenter.unCheerPost(handler, postId,
                onSuccess = { onComplete.run() },
                onError = { updateCurrentUserCheer(true); onComplete.run() })
        }
        else
        {
            Timber.d("Adding Post Cheer [$postId]...")

            Analytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_cheer")

            // Mirror of the uncheer path: a failed request removes the cheer that was just added
            // locally.
            NetworkPresenter.cheerPost(handler, postId,
                onSuccess = { onComplete.run() },
                onError = { updateCurrentUserCheer(false); onComplete.run() })
        }
    }

    /**
     * Updates the loaded cheers list directly and then returns the cheer that was added or removed
     */
    fun updateCurrentUserCheer(addCheer: Boolean) : CheerData
    {
        // Keeps three things in step: the user's cheered-post record, the post's cheerCount and
        // the loaded cheer list. The value returned is whatever the loader added or removed.
        User.current().togglePostCheer(postId, addCheer)
        return when(addCheer)
        {
            true ->
            {
                post.cheerCount++
                loadedCheers.addCurrentUserCheer()
            }
            else ->
            {
                // A removal when no loaded cheer belongs to the user still lowers cheerCount; the
                // loader then returns an empty CheerData.
                post.cheerCount--
                loadedCheers.removeCurrentUserCheer()
            }
        }
    }

    fun toggleBookmark(handler: SubscriptionHandler,
                       onSuccess: MNAction,
                       onError: MNConsumer<CommandError>)
    {
        // Unlike cheering, nothing local changes until the server confirms, so a failed request
        // needs no rollback.
        if (hasCurrentUserBookmarked)
        {
            Timber.d("Removing Saved Post [$postId]...")

            NetworkPresenter.removeSavedPost(handler, postId,
                onSuccess = { User.current().toggleSavedPost(postId, false); onSuccess.run() },
                onError = { onError.accept(it) })
        }
        else
        {
            Timber.d("Saving Post [$postId]...")

            NetworkPresenter.savePost(handler, postId,
                onSuccess = { User.current().toggleSavedPost(postId, true); onSuccess.run() },
                onError = { onError.accept(it) })
        }
    }

    open fun refresh(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // An empty post has no id worth fetching, so success is reported at once without a network
        // call.
        when (post.isNotEmpty())
        {
            true -> NetworkPresenter.getPost(handler, postId,
                onSuccess = { updateFromPostData(it); onSuccess.run() },
                onError = onError)
            else -> MNCallback.safeInvoke(onSuccess)
        }
    }

    fun clone(): PostCard
    {
        // The copy goes through create, so the clone is rebuilt as the subclass that matches its
        // post type.
        val clonedData = ObjectUtils.clone(feedData)
        return create(clonedData)
    }

    /** Updates styling and content for realtime events **/
    fun updateFromRealtime(payload: VideoThumbnailCapturedData)
    {
        // Only the thumbnail fields change; observers are told through notifyChange so the card
        // redraws with the captured frame.
        post.mainImageId = payload.thumbnailAssetId
        post.mainImageUrl = payload.thumbnailUrl
        notifyChange()
    }

    fun updateFromRealtime(payload: VideoTranscodingFinishedData)
    {
        post.status = payload.postStatus
        notifyChange()
    }
    //endregion

    ///region Getters
    open val canCurrentUserEdit: Boolean get()
    {
        return false
    }

    open val cheeringEnabled: Boolean get()
    {
        return true
    }

    open val canCurrentUserShare: Boolean get()
    {
        return true
    }

    open val locationEnabled: Boolean get()
    {
        // Both conditions must hold: a non-blank location and the network's LOCATION feature flag.
        // buildLocationAndDateText checks this to decide whether to add the location prefix.
        return !location.isBlank() &&
                Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)
    }

    val location: String
        get() = post.location

    /**
     * Contrast style 0 is the default here. Styles 1 and 2 switch the item colours and the
     * location/date text style in the methods further down.
     */
    open val contrastStyle: Int get()
    {
        return 0
    }

    val postStatus: String get()
    {
        return post.status
    }

    /**
     * The base card ignores isDetailMode and returns contrastStyle; subclasses can override it per
     * mode.
     */
    open fun getStoryAndAttributionContrastStyle(isDetailMode: Boolean): Int
    {
        return contrastStyle
    }

    open val postTypeFriendly: MNString get()
    {
        return PostType.getDisplayString(postType)
    }

    open val postTypePluralFriendly: MNString get()
    {
        return PostType.getPluralDisplayString(postType)
    }

    open val attributedUser: MemberData get()
    {
        return creator
    }

    /** Whether the card names who posted it (a post with a known author). */
    open val shouldShowAttribution: Boolean get() = attributedUser.id > 0L

    val creator: MemberData get()
    {
        return post.creator
    }

    val createdOrEditedAt: String
        get() = when(wasEditedShortlyAfterCreation)
        {
            true -> post.createdAt
            else -> post.lastEditedAt
        }

    /**
     * Needs both the video flag and a real external asset id, since -1 or lower counts as no
     * asset.
     */
    val hasVideoAttachment: Boolean
        get() = (post.isVideo && post.mainVideoExternalAssetId > -1)

    val mainVideoExternalAssetId: Long
        get() = post.mainVideoExternalAssetId

    /**
     * Returns float from `min`-`.95` depending on the videos estimated progress
     */
    @FloatRange(from = 0.0, to = 0.949999988079071)
    fun getEstimatedVideoProgress(): Float
    {
        // Both times are parsed from ISO 8601 strings into epoch milliseconds so they can be
        // subtracted.
        val creationDate = TimeKeeper.parseISO8601(post.createdAt, false).time
        val estimatedCompletion = TimeKeeper.parseISO8601(post.predictedCompletionTime, false).time

        // The predicted completion should always be in the future
        if (estimatedCompletion < creationDate) return 0.95f

        val currentTime = TimeKeeper.getInstance().serverTimeMillis

        // The early return above keeps this range non-empty. Clamping makes the progress 0 before
        // creation and 1 after the predicted end, before the cap is applied.
        val clampedCurrentTime = currentTime.coerceIn(creationDate..estimatedCompletion)

        val processingTimeThusFar = (clampedCurrentTime - creationDate).toFloat()
        val estimatedProcessingTime = (estimatedCompletion - creationDate).toFloat()

        // Example: created at 0 s, predicted completion at 100 s, server time 40 s gives 40/100 =
        // 0.4. The result is then held at or below AppConfig.videoProcessingProgressCap / 100.
        val percentageThusFar = (processingTimeThusFar / estimatedProcessingTime).coerceIn(0.0f, AppConfig.videoProcessingProgressCap / 100f)

        return percentageThusFar
    }

    fun triggersVideoCompletion(videoTrackingId: Int) : Boolean
    {
        return post.triggerCompleteVideoId == videoTrackingId
    }

    fun getMainImageAsAsset() : AssetData
    {
        // Builds a lightweight image asset from the post's main image fields rather than from a
        // fetched asset record.
        return AssetData().apply {
            id = post.mainImageId
            assetUrl = post.mainImageUrl
            isImage = true
        }
    }

    fun getVideoAsAsset(): AssetData
    {
        val videoAsset = AssetData().apply {
            id = post.mainVideoExternalAssetId

            // Only "posted" and "processing" are mapped; any other post status leaves the asset's
            // status at its default.
            when (post.status)
            {
                "posted" -> status = "complete"
                "processing" -> status = "processing"
            }
        }

        return videoAsset
    }

    val cheerCount: Int
        get() = post.cheerCount

    val commentCount: Int
        get() = post.commentCount

    open val commentsEnabled: Boolean get()
    {
        return post.commentsEnabled
    }

    val postAttachment: BaseAttachment
        get() = post.toAttachment()

    val tags: List<Tag>
        get() = post.tags.map { Tag.create(it) }

    val postId: Long
        get() = post.id

    val thumbnailImageUrl: String
        get() = post.mainImageUrl

    val shareLink: String
        get() = post.link

    val postType: String
        get() = post.type

    val postTitle: String
        get() = post.title

    val postText: String
        get() = post.text

    fun getFirstLoadedCheer() : CheerData
    {
        // Returns an empty CheerData instead of throwing when nothing is loaded. After
        // addCurrentUserCheer, index 0 holds the user's own cheer.
        return if (loadedCheers.count > 0) loadedCheers.getItem(0) else CheerData()
    }

    fun getLastLoadedCheer() : CheerData
    {
        return if (loadedCheers.count > 0) loadedCheers.getItem(loadedCheers.count - 1) else CheerData()
    }

    fun getRemainingCheersToLoad() : Int
    {
        // With hasMoreCheers true, loaded is below cheerCount, so the result is never negative.
        // Example: 12 cheers with 10 loaded leaves 2.
        if (!hasMoreCheers) return 0

        return cheerCount - getLoadedCheerCount()
    }

    fun getLoadedCheerCount() : Int
    {
        return loadedCheers.count
    }

    val owningSpaceId: Long get()
    {
        return owningSpaceTag.id
    }

    /**
     * Takes the first tag of type Network or FlexSpace. When there is none it falls back to a
     * blank Tag, whose id then becomes owningSpaceId.
     */
    val owningSpaceTag: Tag
        get() = tags.firstOrNull {
            it.isAnyType("Network", "FlexSpace")
        } ?: Tag.create()

    /**
     * @return true if any tag is visible and is not a space placeholder
     */
    open fun hasVisibleFeedTags(isDetailMode: Boolean) : Boolean
    {
        // The base card ignores isDetailMode; only the tags decide the result.
        return tags.any {
            // A real tag (an id) other than the network's own, which stands in for "no space".
            it.id > 0 && !it.isNetworkType
        }
    }

    /** The same text as [getStoryText], for the callers that read it as a property. */
    @get:JvmName("storyTextOf")
    val storyText: String get() = getStoryText()

    fun getStoryText(): String
    {
        val storyText = feedData.story
        val timeSince = TimeKeeper.getInstance().getRelativeDeltaString(feedData.actionAt, false)
        // Every "$TIME" marker in the server's story text becomes a relative time measured from
        // feedData.actionAt.
        return storyText.replace(STORY_TIME_PLACEHOLDER, timeSince)
    }

    fun getFillableItemsColor(filled: Boolean): MNColor
    {
        val contrastStyle = contrastStyle
        // Contrast styles 1 and 2 take priority over the filled flag. Only the default style uses
        // it, choosing the theme link colour when filled and grey_5 when not.
        return when
        {
            contrastStyle == 1 -> MNColor.white
            contrastStyle == 2 -> getContextTheme().textOnButtonColor
            filled -> getContextTheme().linkColor
            else -> MNColor.grey_5
        }
    }

    /** The same colour as [getNonFillableItemsColor], for the callers that read it as a property. */
    @get:JvmName("nonFillableItemsColorOf")
    val nonFillableItemsColor: MNColor get() = getNonFillableItemsColor()

    fun getNonFillableItemsColor(): MNColor
    {
        val contrastStyle = contrastStyle
        return when
        {
            contrastStyle == 1 -> MNColor.white
            contrastStyle == 2 -> getContextTheme().textOnButtonColor
            else -> MNColor.grey_5
        }
    }

    fun buildLocationAndDateText(isDetailMode : Boolean): MNString
    {
        return mnString {
            if (locationEnabled)
            {
                // Locations longer than 25 characters are cut with an ellipsis, and a bullet
                // separates the location from the date that follows.
                val croppedLocation = StringUtil.truncateTextWithEllipsis(location, LOCATION_LENGTH_LIMIT)
                append(croppedLocation)
                append(" • ")
            }

            append(when (false)
            {
                wasEditedShortlyAfterCreation -> R.string.updated_template
                else -> R.string.posted_template
            }, when (isDetailMode)
            {
                // Detail mode shows a long date, while feed mode shows a relative time.
                true -> TimeWizard.formatSmart(createdOrEditedAt, TimeFormat.Smart.LONG_DATE)
                false -> TimeWizard.formatRelative(createdOrEditedAt)
            })
        }
    }
    //endregion

    //region Comments
    fun notifyCommentAdded(comment: CommentData)
    {
        // Every comment raises the total. Only top-level comments, those without a parent, also
        // raise rootCommentCount.
        post.commentCount++

        if(!comment.hasParent())
        {
            post.rootCommentCount++
        }
    }

    fun deleteComment(handler: SubscriptionHandler,
                      comment: Comment,
                      onSuccess: MNAction,
                      onError: MNConsumer<CommandError>)
    {
        // The counts change before the parent callback runs. The total drops by the comment itself
        // plus its sub items, so a comment with 3 replies lowers commentCount by 4.
        NetworkPresenter.deleteComment(handler, postId, comment.id,
            onSuccess = {
                post.commentCount--
                comment.replyCount.takeIf { it > 0 }?.let {
                    post.commentCount -= it
                }
                onSuccess.run()
            },
            onError = onError)
    }
    //endregion

    //region State Checks
    fun isCurrentUserPost(): Boolean
    {
        return User.current().isSelf(post.creator)
    }

    /**
     * Uses the user's general host or moderator role, whereas isHostOrModeratorOrCreator checks
     * the role on the owning space tag.
     */
    open val canCurrentUserDelete: Boolean get()
    {
        return User.current().isHostOrModerator() || isCurrentUserPost()
    }

    /**
     * @return true if the current user hosts or moderates the owning space, or created the post
     */
    fun isHostOrModeratorOrCreator(): Boolean
    {
        return owningSpaceTag.isHostOrModerator() || isCurrentUserPost()
    }

    fun shouldShowVisibilityContextWarning(feedContext: Int): Boolean
    {
        // The warning appears only in feed context 0, for posts owned by a FlexSpace whose privacy
        // is paid, private or secret.
        return feedContext == 0 &&
                owningSpaceTag.isAnyType("FlexSpace") &&
                owningSpaceTag.isAnyPrivacy("paid", "private", "secret")
    }

    fun hasStoryText(feedContext: Int): Boolean
    {
        // Story text counts as present when the visibility warning will show, even if the server's
        // story is blank.
        return shouldShowVisibilityContextWarning(feedContext) || getStoryText().isNotBlank()
    }

    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes. Example: an edit made three minutes after
     * creation gives 180000 and counts as shortly after. A blank lastEditedAt always gives false.
     */
    val wasEditedShortlyAfterCreation: Boolean
        get() = !post.lastEditedAt.isBlank() &&
                TimeKeeper.getDateDiff(post.createdAt, post.lastEditedAt, TimeUnit.MILLISECONDS) < (5 * 60 * 1000)

    @get:JvmName("hasLoadedCheers")
    val hasLoadedCheers: Boolean
        get() = loadedCheers.count> 0

    @get:JvmName("hasCurrentUserCheered")
    val hasCurrentUserCheered: Boolean
        get() = User.current().hasCheeredPost(postId)

    val hasCurrentUserCommented: Boolean
        get() = User.current().hasCommentedOnPost(postId)

    val hasCurrentUserBookmarked: Boolean
        get() = User.current().hasSavedPost(postId)

    val hasCurrentUserMuted: Boolean
        get() = User.current().hasMutedPost(postId)

    /**
     * Compares the loaded list with the post's total, so it turns false once every counted cheer
     * is in memory. CheerLoader.hasNext reads this value.
     */
    @get:JvmName("hasMoreCheers")
    val hasMoreCheers: Boolean
        get() = loadedCheers.count < cheerCount

    val hasCurrentUserMutedBefore: Boolean
        get() = User.current().hasMutedBefore()

    @get:JvmName("hasMainImage")
    val hasMainImage: Boolean
        get() = !post.mainImageUrl.isBlank()

    /** The space the card is shown for: its owning space. */
    val contextSpace: OwnableSpace
        get() = OwnableSpace.get(owningSpaceId)

    val shouldShowTags: Boolean
        get() = tags.isNotEmpty()

    val isCourseItem : Boolean get()
    {
        // Decided by the runtime class, so only CourseItemCard and its subclasses count.
        return (this@PostCard is CourseItemCard)
    }

    fun isNotCourseItem() : Boolean
    {
        return !isCourseItem
    }
    //endregion

    ///region Old Cheer Loading
    val loadedCheers = CheerLoader()

    /**
     * An inner class, so it reads the outer card's postId and hasMoreCheers directly. The list it
     * holds is the same one updateCurrentUserCheer edits.
     */
    inner class CheerLoader : IndexablePageableModel<CheerData>
    {
        private var cheers = mutableListOf<CheerData>()

        // Pages start at 1. Each successful fetch moves to the next page, and clear resets to page
        // 1.
        private var currentPage = 1

        fun addCurrentUserCheer(): CheerData
        {
            // Any existing entry for the user is removed first, so repeated calls do not stack
            // copies at the top.
            removeCurrentUserCheer()

            val cheerData = CheerData.createFromCurrentUser()

            cheers.add(0, cheerData)

            return cheerData
        }

        fun removeCurrentUserCheer(): CheerData
        {
            val indexToRemove = cheers.indexOfFirst {
                it.isCurrentUserCheer
            }

            return when
            {
                // Returns the removed entry, or an empty CheerData when the user has no loaded
                // cheer.
                indexToRemove >= 0 -> cheers.removeAt(indexToRemove)
                else -> CheerData()
            }
        }

        override val count: Int
            get() = cheers.size

        override fun getItem(index: Int): CheerData = cheers[index]

        override fun iterator(): Iterator<CheerData> = cheers.iterator()

        override fun getItemPosition(item: CheerData): Int = cheers.indexOf(item)

        // Empties the list and rewinds paging, so the next fetchNext starts again from page 1.
        override fun clear()
        {
            cheers.clear()

            currentPage = 1
        }

        override val hasNext: Boolean
            get() = hasMoreCheers

        override val hasPrevious: Boolean = false

        override fun fetchNext(handler: SubscriptionHandler,
                               onSuccess: MNConsumer<Int>,
                               onError: MNConsumer<CommandError>)
        {
            NetworkPresenter.getCheers(handler, postId, currentPage,
                onSuccess = { onCheersFetched(onSuccess, it) },
                onError = onError)
        }

        override fun fetchPrevious(handler: SubscriptionHandler,
                                   onSuccess: MNConsumer<Int>,
                                   onError: MNConsumer<CommandError>)
        {
            // Only forward paging exists; reporting 0 items keeps the caller's flow going without
            // an error.
            Timber.e("Not Supported: Fetch Previous Invoked")

            onSuccess.accept(0)
        }

        override val loadStrategy: Int = 2

        fun onCheersFetched(onSuccess: MNConsumer<Int>, cheerList: ListData<CheerData>)
        {
            // The page advances before the results are merged, so the next fetch asks for the
            // following page.
            currentPage++

            val resultItems = cheerList.items

            // The current user's cheer is already at the top and also came back from the server
            val isSwappingCheers: Boolean =
                cheers.any { it.isCurrentUserCheer } &&
                        resultItems.any { it.isCurrentUserCheer }


            // The user's cheer may already be at the top from addCurrentUserCheer and may also
            // come back in the page. In that case one current-user entry is taken out after
            // merging, and the count reported is one less than the server sent.
            if (isSwappingCheers)
            {
                cheers.addAll(resultItems)
                cheers.removeLast { it.isCurrentUserCheer }
                onSuccess.accept(cheerList.size() - 1)
            }
            else
            {
                cheers.addAll(resultItems)
                // Example: a page of 10 cheers with no overlap is appended in full and reported as
                // 10.
                onSuccess.accept(cheerList.size())
            }
        }
    }
    //endregion

    fun updateFromPostData(postData: PostData)
    {
        // The post is replaced as a whole, not merged. onFeedDataUpdated runs before notifyChange,
        // so observers are notified only after it has finished.
        feedData.post = postData
        onFeedDataUpdated()
        notifyChange()
    }

    override fun toString(): String
    {
        return "Post ID: $postId; Server Type: ${post.type}; Class Type: ${javaClass.simpleName}"
    }

    fun delete(handler: SubscriptionHandler,
               onSuccess: MNAction,
               onError: MNConsumer<CommandError>)
    {
        Timber.d("Deleting Post [$postId]...")

        // The success callback runs before the log line; no local post state changes here.
        NetworkPresenter.deletePost(handler, postId,
            onSuccess = {
                onSuccess.run()

                Timber.d("Deleted Post $postId.")
            },
            onError = { onError.accept(it) })
    }

    fun moveToDraft(handler: SubscriptionHandler,
                    onSuccess: MNAction,
                    onError: MNConsumer<CommandError>)
    {
        // No local field changes here; observers are notified and the caller's success callback
        // runs only after the server confirms.
        NetworkPresenter.updatePostToDraft(handler, postId,
            onSuccess = {
                notifyChange()
                onSuccess.run()
            },
            onError = onError)
    }

    fun setupLocationAndDate(textComponent: TextComponent, isDetailMode: Boolean)
    {
        // Text style depends on the contrast style
        val styleResID = when(contrastStyle)
        {
            1 -> 121
            2 -> 122
            else -> 120
        }

        // The text is built with the same detail-mode choice as buildLocationAndDateText and
        // carries the card's theme context.
        textComponent
            .setStyle(styleResID)
            .withTopMarginRes(R.dimen.pixel_10dp)
            .withDefaultHorizontalMargins()
            .model.setText(buildLocationAndDateText(isDetailMode))
            .setThemeContext(getContextTheme())
            .markDirty()
    }

    companion object
    {
        // The literal marker that getStoryText replaces with the relative time.
        private const val STORY_TIME_PLACEHOLDER = "\$TIME"
        private const val LOCATION_LENGTH_LIMIT = 25

        const val CHEER_PAGE_SIZE = 10

        @DimenRes
        const val FIXED_CARD_HEIGHT_RES = R.dimen.pixel_562dp

        @DimenRes
        const val DETAIL_IMAGE_CARD_MIN_HEIGHT_RES = R.dimen.pixel_400dp

        @JvmOverloads
        @JvmStatic
        fun empty(feedData: FeedData = FeedData()): PostCard
        {
            return PostCard(feedData)
        }

        @JvmStatic
        fun create(postItem: PostData): PostCard
        {
            // Wraps bare post data in a FeedData first, so the same type dispatch below applies.
            return create(feedItem = FeedData.fromPostData(postItem))
        }

        @JvmStatic
        @JvmOverloads
        fun create(feedItem: FeedData = FeedData()): PostCard
        {
            // Maps the server type string to a card class. Article, space_page and introduction
            // posts all become article cards, and event and event_page share EventCard. Any other
            // type is logged and gets a plain PostCard.
            return when(feedItem.post.type)
            {
                "article" -> ArticleCard.create(feedItem)
                "space_page" -> ArticleCard.create(feedItem)
                "tip" -> MiveRoCard(feedItem)
                "poll" -> PollCard.create(feedItem)
                "event", "event_page" -> EventCard(feedItem)
                "introduction" -> ArticleCard(feedItem)
                else ->
                {
                    Timber.d("Invalid Post passed in create(): ID: '${feedItem.id}', post type: '${feedItem.post.type}'")
                    empty(feedItem)
                }
            }
        }
    }
}
