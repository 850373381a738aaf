/*
 * Keeps the flat list of rows for a post's detail screen in step with comment requests: a content
 * row at index 0, then root comments with their replies below them, "load more" pager rows and
 * reply rows. fetchComments rebuilds the list through setRootComments, and for a targeted comment
 * also through fetchChildComments and replaceChildComments. The paginate methods and expandPager
 * add pages through insertRootComments and insertChildComments. threadCursors is the shared state:
 * for each parent id, with -1 for the root thread, it records the first and last loaded comment
 * ids and how many comments remain above and below them. Later page requests use these as bounds,
 * and they set the pager counts. Row indexes are flat positions that shift after every insert or
 * removal, so they are looked up again after each request.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.extensions.appendWithNewLine
import com.syrino.android.features.detail.data.BaseDetailItem
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.detail.data.ContentItem
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.ListTree
import com.syrino.android.models.utils.MentionUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import kotlin.math.max

/**
 * Any targetCommentId of 0 or more makes fetchComments load only that comment's thread; it is a
 * var, so callers can change the target before the next fetch.
 */
class PostDetail(
    val card: PostCard,
    var targetCommentId: Long,
) {
    /**
     * Indexes here are flat positions in which a comment's children follow it, which is why
     * insertRootComments advances its insert position past every child it adds and why
     * findCommentIndex also finds replies.
     */
    val detailItems = ListTree<BaseDetailItem>()
    /**
     * Keyed by parent comment id, with -1L for the root thread; the get helpers read a missing
     * entry as ids of -1 and counts of 0.
     */
    val threadCursors = mutableMapOf<Long, PageCursor>()

    init {
        // Index 0 holds the post content; fetchComments re-adds it after clearing, so comment rows
        // always start at index 1.
        detailItems.add(ContentItem())
    }

    /**
     * Adds a newly created comment locally without a refetch: it is wrapped as a one-item page
     * appended in direction 1, with the parent thread's current before count and an after count of
     * 0, so that thread's after pager is removed.
     */
    fun addReply(data: CommentData) {
        val response = ListData<CommentData>().apply {
            items = listOf(data)
            totalCountBefore = getBeforeCount(data.replyToId)
            totalCountAfter = 0
        }
        // Replies go after the parent's last loaded child; top-level comments go after the last
        // loaded root comment and its children.
        if (data.hasParent()) {
            insertChildComments(data.replyToId, response, 1)
        } else {
            insertRootComments(response, 1)
        }
        card.notifyCommentAdded(data)
        // Raises the parent's local replyCount only when the parent row is shown in the list.
        val parentIndex = findCommentIndex(data.replyToId)
        if (parentIndex > -1) {
            (detailItems.get(parentIndex) as CommentItem).comment.apply { replyCount += 1 }
        }
        // Removes only the first reply row whose hasTargetComment is false; setRootComments adds a
        // reply row with no comment when the root thread is empty.
        val replyItemIndex = detailItems.indexOfFirst { it is CommentReplyItem && !it.hasTargetComment }
        if (replyItemIndex >= 0) {
            detailItems.removeAt(replyItemIndex)
        }
    }

    fun collapseThread(parentId: Long) {
        // Negative ids, including the root's -1, are ignored. Once the cursor is dropped, the next
        // page request for this thread sends -1 as its bound.
        if (parentId > -1) {
            val commentIndex = findCommentIndex(parentId)
            if (commentIndex > -1) {
                detailItems.clearChildren(commentIndex)
            }
            threadCursors.remove(parentId)
        }
    }

    fun commitDraft(
        handler: SubscriptionHandler,
        draft: DraftComment,
        onSuccess: MNConsumer<Long>,
        onError: MNConsumer<CommandError>,
    ) {
        draft.run {
            // isEditing is read before commit runs. New comments are inserted locally through
            // addReply; edits trigger a full fetchComments, and onSuccess gets the comment id only
            // after that reload.
            val isCreation = !isEditing
            // The draft takes its post id from the card, so the commit targets this post.
            postId = this@PostDetail.postId
            commit(
                handler,
                { comment ->
                    if (isCreation) {
                        addReply(comment)
                        MNCallback.safeInvoke(onSuccess, comment.id)
                    } else {
                        fetchComments(handler, MNAction { MNCallback.safeInvoke(onSuccess, comment.id) }, onError)
                    }
                },
                onError,
            )
        }
    }

    fun deleteComment(
        handler: SubscriptionHandler,
        comment: Comment,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        // The flat index is found before the request to check the comment is shown, and looked up
        // again in the success callback for removal.
        val commentIndex = findCommentIndex(comment.id)
        when {
            commentIndex > -1 -> {
                Timber.d("Deleting Comment [${comment.id}] (Index $commentIndex)")
                card.deleteComment(
                    handler,
                    comment,
                    {
                        // The comment's own reply cursor is dropped too. The index is looked up
                        // again because rows may have moved while the request ran; if the row is
                        // gone, nothing is removed but onSuccess still runs.
                        threadCursors.remove(comment.id)
                        val currentIndex = findCommentIndex(comment.id)
                        if (currentIndex > -1) detailItems.removeAt(currentIndex)
                        MNCallback.safeInvoke(onSuccess)
                    },
                    { MNCallback.safeInvoke(onError, it) },
                )
            }
            else -> {
                // A comment that is not in the list counts as already deleted: onSuccess runs and
                // no request is sent.
                Timber.w("Comment to delete [${comment.id}] was not found.")
                MNCallback.safeInvoke(onSuccess)
            }
        }
    }

    operator fun get(index: Int): BaseDetailItem = detailItems.get(index)

    /**
     * Number of comments not yet loaded below the thread's last loaded one; 0 when the thread has
     * no cursor.
     */
    fun getAfterCount(parentId: Long): Int = threadCursors[parentId]?.countAfter ?: 0

    private fun getBeforeCount(parentId: Long): Int = threadCursors[parentId]?.countBefore ?: 0

    /**
     * -1 when the thread has no cursor.
     */
    private fun getFirstChildId(parentId: Long): Long = threadCursors[parentId]?.firstId ?: -1L

    private fun getLastChildId(parentId: Long): Long = threadCursors[parentId]?.lastId ?: -1L

    @JvmOverloads
    fun getVisibleThreadItems(parentId: Long = -1L): Int = when {
        // For a comment id, counts that comment's child rows, including pagers and the reply row;
        // for -1, counts every row, including the content row.
        parentId > -1L -> detailItems.getChildrenCount(findCommentIndex(parentId))
        else -> detailItems.size
    }

    fun paginateChildComments(
        handler: SubscriptionHandler,
        direction: Int,
        parentId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        when {
            // With comments disabled, onSuccess runs and no request is sent.
            !commentsEnabled -> {
                Timber.w("Child pagination fetch attempted with comments disabled.")
                MNCallback.safeInvoke(onSuccess)
                return
            }
        }

        Timber.d(
            "Paginating [${PaginationDirection.getLogString(direction)}] Child Thread of Parent $parentId..."
        )
        // Direction 0 sends only the thread's first loaded id, to page above it, and direction 1
        // sends only the last loaded id. Any other direction sends neither. The response is
        // inserted with the same direction.
        NetworkPresenter.getChildrenComments(
            handler,
            postId,
            null,
            parentId,
            getFirstChildId(parentId).let {
                return@let if (direction == 0) {
                    it
                } else {
                    null
                }
            },
            getLastChildId(parentId).let {
                return@let if (direction == 1) {
                    it
                } else {
                    null
                }
            },
            {
                insertChildComments(parentId, it, direction)
                MNCallback.safeInvoke(onSuccess)
            },
            { MNCallback.safeInvoke(onError, it) },
        )
    }

    /** A "load more" row was tapped: the next comments its way are fetched; onComplete runs either way. */
    fun expandPager(handler: SubscriptionHandler, item: CommentPagerItem, onComplete: MNAction) {
        val onError = MNConsumer<CommandError> {
            DialogUtil.showError(it)
            onComplete.run()
        }
        // Pager rows with parentId -1 belong to the root thread.
        if (item.parentId > -1L) paginateChildComments(handler, item.direction, item.parentId, onComplete, onError)
        else paginateRootComments(handler, item.direction, onComplete, onError)
    }

    fun paginateRootComments(
        handler: SubscriptionHandler,
        direction: Int,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        when {
            !commentsEnabled -> {
                Timber.w("Root pagination fetch attempted with comments disabled.")
                MNCallback.safeInvoke(onSuccess)
                return
            }
        }

        Timber.d("Paginating [${PaginationDirection.getLogString(direction)}] Root Thread...")
        // Uses the same bounds as child pagination, taken from the root cursor under key -1.
        NetworkPresenter.getComments(
            handler,
            postId,
            null,
            getFirstChildId(-1L).let {
                return@let if (direction == 0) {
                    it
                } else {
                    null
                }
            },
            getLastChildId(-1L).let {
                return@let if (direction == 1) {
                    it
                } else {
                    null
                }
            },
            {
                insertRootComments(it, direction)
                MNCallback.safeInvoke(onSuccess)
            },
            { MNCallback.safeInvoke(onError, it) },
        )
    }

    fun validateDraftMentions(
        handler: SubscriptionHandler,
        draft: DraftComment,
        onSuccess: MNAction,
        onValidate: MNConsumer<ArrayList<MemberData>>,
        onError: MNConsumer<CommandError>,
    ) {
        Timber.d("Validating Draft At-Mentions...")

        when {
            // Only owning spaces tagged as a FlexSpace type are checked; all others go straight to
            // onSuccess.
            card.owningSpaceTag.isAnyType("FlexSpace") -> {
                // Member ids are read from the mention anchors in the finalized draft text; when
                // there are none, no request is sent.
                val mentions = MentionUtil.findMemberIdsFromMentionAnchors(draft.finalizeContent())
                if (mentions.isNotEmpty()) {
                    // An empty result calls onSuccess. A non-empty member list goes to onValidate
                    // instead, and onSuccess is not called.
                    NetworkPresenter.validateMemberIdsForMention(
                        handler,
                        spaceId,
                        mentions,
                        { members ->
                            if (members.isEmpty()) {
                                MNCallback.safeInvoke(onSuccess)
                            } else {
                                MNCallback.safeInvoke(onValidate, members)
                            }
                        },
                        { MNCallback.safeInvoke(onError, it) },
                    )
                } else {
                    Timber.d("No at-mentions found. Skipping...")
                    MNCallback.safeInvoke(onSuccess)
                }
            }
            else -> {
                Timber.d("Network context; no validation required. Skipping...")
                MNCallback.safeInvoke(onSuccess)
            }
        }
    }

    fun fetchChildComments(
        handler: SubscriptionHandler,
        parentId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        when {
            !commentsEnabled -> {
                Timber.w("Child comment fetch attempted with comments disabled.")
                MNCallback.safeInvoke(onSuccess)
                return
            }
        }

        Timber.d("Fetching children comments for parent thread $parentId")
        // With both bounds null, the result replaces every child row of the parent instead of
        // adding to them.
        NetworkPresenter.getChildrenComments(
            handler,
            postId,
            null,
            parentId,
            null,
            null,
            {
                replaceChildComments(parentId, it)
                MNCallback.safeInvoke(onSuccess)
            },
            { MNCallback.safeInvoke(onError, it) },
        )
    }

    fun fetchComments(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    ) {
        when {
            !commentsEnabled -> {
                Timber.w("Comment fetch attempted with comments disabled.")
                MNCallback.safeInvoke(onSuccess)
                return
            }
        }

        // The list is rebuilt from scratch, so earlier indexes are invalid. Child thread cursors
        // stay in threadCursors and are overwritten only where setRootComments loads latest
        // replies.
        detailItems.clear()
        detailItems.add(ContentItem())

        threadCursors.remove(-1L) // Reset the root thread's cursor

        when {
            hasTargetComment -> {
                Timber.d("Fetching Targeted [ID: $targetCommentId] Comment Thread for Post $postId...")
                // The targeted comment becomes the only root row, and then its replies are loaded.
                // onSuccess runs only after both requests, and either failure goes to onError.
                NetworkPresenter.getSingleComment(
                    handler,
                    postId,
                    targetCommentId,
                    { comment ->
                        setRootComments(ListData<CommentData>().apply { items = listOf(comment) })
                        fetchChildComments(handler, comment.id, onSuccess, onError)
                    },
                    { MNCallback.safeInvoke(onError, it) },
                )
            }
            else -> {
                Timber.d("Fetching Default Comment Thread for Post $postId...")
                NetworkPresenter.getComments(
                    handler,
                    postId,
                    null,
                    null,
                    null,
                    {
                        setRootComments(it)
                        MNCallback.safeInvoke(onSuccess)
                    },
                    { MNCallback.safeInvoke(onError, it) },
                )
            }
        }
    }

    val commentsEnabled: Boolean get() = card.commentsEnabled
    val detailItemsCount: Int get() = detailItems.size
    val hasTargetComment: Boolean get() = targetCommentId > -1L
    val postId: Long get() = card.postId
    val spaceId: Long get() = card.owningSpaceId

    /**
     * Converts the comment's flat index into its position among its parent's children.
     */
    fun findCommentChildIndex(commentId: Long): Int =
        detailItems.convertToChildIndex(findCommentIndex(commentId))

    /**
     * Scans every row, replies included, and returns the first matching comment's index, or -1.
     */
    fun findCommentIndex(commentId: Long): Int {
        detailItems.forEachIndexed { i, it ->
            if (it is CommentItem && it.id == commentId) {
                return i
            }
        }
        return -1
    }

    @JvmOverloads
    fun findLastCommentIndex(parentId: Long = -1L): Int {
        // Flat index of the thread's last loaded comment; -1 when there is no cursor or that
        // comment isn't shown.
        val lastId = threadCursors[parentId]?.lastId ?: -1L
        return findCommentIndex(lastId)
    }

    fun insertChildComments(
        parentId: Long,
        data: ListData<CommentData>,
        direction: Int
    ) {
        // The parent row must be shown. The positions below are child positions within that
        // parent.
        val parentItemIndex = findCommentIndex(parentId)
        // Direction 0 inserts at the first loaded child's position, so the page lands above it but
        // below any pager before it. Other directions insert right after the last loaded child, or
        // at 0 when the parent has no children. For example, with children [pager, c10, c11,
        // pager, reply], two comments go to 3 and 4, and the pager and reply move down.
        val initialChildIndex = when (direction) {
            0 -> findCommentChildIndex(getFirstChildId(parentId))
            else -> when {
                detailItems.getChildrenCount(parentItemIndex) > 0 -> findCommentChildIndex(getLastChildId(parentId)) + 1
                else -> 0
            }
        }

        data.items.forEachIndexed { i, item ->
            detailItems.insertChild(
                parentItemIndex,
                initialChildIndex + i,
                CommentItem(Comment.create(card, item)),
            )
        }

        // The cursor is updated first because the pager count is read back from it; a count of 0
        // removes the pager row.
        updateCursor(data, direction, parentId)
        updatePagerItem(
            when (direction) {
                0 -> getBeforeCount(parentId)
                else -> getAfterCount(parentId)
            },
            direction,
            parentId,
        )
    }

    fun insertRootComments(
        data: ListData<CommentData>,
        direction: Int,
    ) {
        // Direction 0 inserts at the flat index of the first loaded root comment, so new rows go
        // above it. Otherwise they go after the last loaded root comment and its children: a last
        // root at 5 with 3 children gives 9. With no comment rows and no recorded root id, they go
        // at the end.
        val initialIndex = when (direction) {
            0 -> findCommentIndex(getFirstChildId(-1L))
            else -> when {
                detailItems.count { it is CommentItem } > 0 -> findCommentIndex(getLastChildId(-1L)).let {
                    if (it > -1) it + 1 + detailItems.getChildrenCount(it) else 0
                }
                getLastChildId(-1L) <= -1 -> detailItems.size
                else -> findCommentIndex(getLastChildId(-1L)) + 1
            }
        }

        // startIndex moves past every row added, because children take the positions after their
        // parent: a comment inserted at 4 with a pager and two replies fills 4 to 7, and the next
        // comment goes at 8.
        var startIndex = initialIndex

        data.items.forEach {
            val comment = Comment.create(card, it)

            val commentIndex = detailItems.insert(
                startIndex++,
                CommentItem(comment)
            )

            // The pager for older replies comes before the latest replies. Its count is replyCount
            // minus latestRepliesCount, for example 7 − 2 = 5.
            when (comment.hasMoreReplies) {
                false -> {}
                true -> {
                    detailItems.addChild(
                        commentIndex,
                        CommentPagerItem(comment.id,
                            1,
                            0,
                            comment.replyCount - comment.latestRepliesCount)
                    )
                    startIndex++
                }
            }

            comment.latestReplies.forEach {
                detailItems.addChild(commentIndex, CommentItem(it))
                startIndex++
            }

            // Seeds the reply thread's cursor from its latest replies, so paging that thread
            // upward starts above the first of them; nothing is counted below the last.
            when (comment.latestRepliesCount > 0) {
                false -> {}
                true ->
                    threadCursors[comment.id] = PageCursor(
                        firstId = comment.latestReplies.first().id,
                        lastId = comment.latestReplies.last().id,
                        countBefore = comment.replyCount - comment.latestRepliesCount,
                        countAfter = 0,
                    )
            }
        }

        // The root cursor moves only in the page's direction, and the matching root pager gets the
        // new count or is removed.
        updateCursor(data, direction, -1L)
        updatePagerItem(
            when (direction) {
                0 -> getBeforeCount(-1L)
                else -> getAfterCount(-1L)
            },
            direction,
            -1L,
        )
    }

    /**
     * Rebuilds one thread's rows from a full page. Both cursor bounds and counts are replaced,
     * then the rows are added in order: the pager above, the comments, the pager below and a reply
     * row for the parent. The parent row must be shown, since it is read and cast to CommentItem.
     */
    fun replaceChildComments(parentId: Long, data: ListData<CommentData>) {
        updateCursor(data, -1, parentId)

        val parentItemIndex = findCommentIndex(parentId)
        // This is read before clearChildren because the final reply row is built from it.
        val originalComment = (detailItems.get(parentItemIndex) as CommentItem).comment

        detailItems.clearChildren(parentItemIndex)
        val countBefore = data.totalCountBefore
        if (countBefore > 0) {
            detailItems.addChild(
                parentItemIndex,
                CommentPagerItem(parentId, 1, 0, countBefore),
            )
        }

        data.items.forEach {
            detailItems.addChild(parentItemIndex, CommentItem(Comment.create(card, it)))
        }

        val countAfter = data.totalCountAfter
        if (countAfter > 0) {
            detailItems.addChild(
                parentItemIndex,
                CommentPagerItem(parentId, 1, 1, countAfter),
            )
        }

        detailItems.addChild(parentItemIndex, CommentReplyItem(originalComment))
    }

    fun setRootComments(data: ListData<CommentData>) {
        // Appends rows after whatever is already in the list; fetchComments clears it first. An
        // empty page adds only a reply row and no pagers.
        updateCursor(data, -1, -1L)

        if (data.isEmpty()) {
            detailItems.add(CommentReplyItem())
            return
        }

        // Root pager rows are created only here, at the two ends of the page; later pages only
        // change their counts through updatePagerItem.
        if (getBeforeCount(-1L) > 0) {
            detailItems.add(CommentPagerItem(-1L, 0, 0, getBeforeCount(-1L)))
        }

        data.items.forEach {
            val comment = Comment.create(card, it)
            val commentIndex = detailItems.add(CommentItem(comment))

            when (comment.hasMoreReplies) {
                false -> {}
                true -> {
                    detailItems.addChild(
                        commentIndex,
                        CommentPagerItem(comment.id, 1, 0, comment.replyCount - comment.latestRepliesCount),
                    )
                }
            }

            comment.latestReplies.forEach {
                detailItems.addChild(commentIndex, CommentItem(it))
            }

            // Seeds each reply thread's cursor the same way as insertRootComments, so a comment
            // with 7 replies and 2 latest has 5 counted above.
            when (comment.latestRepliesCount > 0) {
                false -> {}
                true ->
                    threadCursors[comment.id] = PageCursor(
                        firstId = comment.latestReplies.first().id,
                        lastId = comment.latestReplies.last().id,
                        countBefore = comment.replyCount - comment.latestRepliesCount,
                        countAfter = 0,
                    )
            }
        }

        if (getAfterCount(-1L) > 0) {
            detailItems.add(CommentPagerItem(-1L, 0, 1, getAfterCount(-1L)))
        }
    }

    private fun updatePagerItem(
        count: Int,
        direction: Int,
        parentId: Long,
    ) {
        // Acts on the first pager row that matches both direction and parent. A positive count
        // updates it, and 0 removes it. No pager is ever added here.
        val pagerIndex = detailItems.indexOfFirst {
            it is CommentPagerItem && it.direction == direction && it.parentId == parentId
        }
        if (pagerIndex >= 0) {
            when {
                count > 0 -> (detailItems.get(pagerIndex) as CommentPagerItem).count = count
                else -> detailItems.removeAt(pagerIndex)
            }
        }
    }

    // Direction -1 replaces both bounds; 0 moves the first bound, 1 moves the last bound
    private fun updateCursor(data: ListData<CommentData>, direction: Int, parentId: Long) {
        // A thread without a cursor gets one here. On an empty page the ids fall back to a default
        // CommentData's id. Both counts are always taken from the response, whatever the
        // direction, with negative values clamped to 0.
        val cursor = threadCursors.getOrPut(parentId) { PageCursor() }
        when (direction) {
            -1 -> {
                cursor.firstId = data.firstOrDefault(CommentData()).id
                cursor.lastId = data.lastOrDefault(CommentData()).id
            }
            0 -> cursor.firstId = data.firstOrDefault(CommentData()).id
            1 -> cursor.lastId = data.lastOrDefault(CommentData()).id
        }
        cursor.countBefore = max(0, data.totalCountBefore)
        cursor.countAfter = max(0, data.totalCountAfter)
    }

    /**
     * Paging state for one thread: the first and last loaded comment ids, -1 when unset, and how
     * many comments remain beyond each end. toString only formats these four values on separate
     * lines.
     */
    class PageCursor(
        var firstId: Long = -1L,
        var lastId: Long = -1L,
        var countBefore: Int = 0,
        var countAfter: Int = 0,
    ) {

        override fun toString(): String =
            StringBuilder()
                .appendWithNewLine("↑ $countBefore Comments Above")
                .appendWithNewLine("First Comment ID: $firstId")
                .appendWithNewLine("Last Comment ID: $lastId")
                .append("↓ $countAfter Comments Below")
                .toString()

    }
}
