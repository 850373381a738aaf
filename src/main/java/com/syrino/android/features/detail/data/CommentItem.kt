package com.syrino.android.features.detail.data

import com.syrino.android.features.content.shared.data.Comment

/** A comment row; the comment is replaced in place when it is edited. */
class CommentItem(var comment: Comment) : BaseDetailItem() {
    val id: Long get() = comment.id
}
