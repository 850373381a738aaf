package com.syrino.android.features.detail.data

import com.syrino.android.features.content.shared.data.Comment

/**
 * The "reply" row: under a comment thread (targetComment) or, without a target, at the end of the
 * post's comments.
 */
class CommentReplyItem(val targetComment: Comment = Comment.empty()) : BaseDetailItem() {
    val hasTargetComment: Boolean get() = !targetComment.isEmpty
    val targetCommentId: Long get() = targetComment.id
}
