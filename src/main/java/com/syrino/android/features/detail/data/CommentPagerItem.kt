package com.syrino.android.features.detail.data

/**
 * A "load more comments" row of a thread: parentId is the parent comment (-1 for the root
 * thread), depth 0 for root comments and 1 for replies, direction 0 for earlier and 1 for later
 * comments, count how many are left to load that way.
 */
class CommentPagerItem(
    val parentId: Long,
    val depth: Int,
    val direction: Int,
    var count: Int
) : BaseDetailItem()
