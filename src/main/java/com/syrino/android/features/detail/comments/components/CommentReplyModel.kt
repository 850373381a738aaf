package com.syrino.android.features.detail.comments.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The "reply" row of a post's comments: the current member's avatar and a prompt; a tap (the click
 * handler) opens the composer. Depth 1 indents it under a thread; style is the card's contrast.
 */
class CommentReplyModel : BaseComponentModel<CommentReplyModel>() {

    var style: Int = 0
    var avatarUrl: String = ""
        private set
    var depth: Int = 0
        private set
    var text: MNString = MNString.EMPTY
        private set

    fun setCurrentUserAvatar(): CommentReplyModel = apply { avatarUrl = User.current().avatarUrl }

    fun setDepth(depth: Int): CommentReplyModel = apply { this.depth = depth }

    fun setText(text: MNString): CommentReplyModel = apply { this.text = text }
}
