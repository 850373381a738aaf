package com.syrino.android.features.detail.data

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.content.shared.data.Comment

/**
 * The "reply" row: under a comment thread (targetComment) or, without a target, at the end of the
 * post's comments.
 */
class CommentReplyItem(val targetComment: Comment = Comment.empty()) : BaseDetailItem() {
    val hasTargetComment: Boolean get() = !targetComment.isEmpty
    val targetCommentId: Long get() = targetComment.id

    /** The comment a reply from this row answers (empty: a new root comment). */
    val comment: Comment get() = targetComment

    /** 1 under a thread (indented like the replies), 0 at the end of the post's comments. */
    val depth: Int get() = if (hasTargetComment) 1 else 0

    /** The row's prompt: "Reply to <author>" under a thread, else "Add a comment…". */
    fun buildText(): MNString =
        if (hasTargetComment) MNString.fromStringRes(R.string.reply_to_template, targetComment.creator.firstName)
        else MNString.fromStringRes(R.string.add_comment)
}
