package com.syrino.android.features.detail.comments.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import app.listeners3.SwitchingClickListener
import app.questions.ComponentClickListener
import app.questions.ToolbarClickListener
import app.ui.listeners5.ViewClickDispatcher
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.ui.views.SpinnerView

/**
 * The row under a comment: its time, the cheer icon with the cheer count, the reply icon, the
 * "n replies" link and the options (…) button. A tap first asks clickInterceptor (e.g. a
 * join-the-space check), which consumes it by answering true. While busy, a spinner shows instead.
 */
class CommentActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var clickInterceptor: MNResult<Boolean>? = null
        private set

    /** The cheer icon's listener. */
    var onPrimaryClick: MNConsumer<CommentActionView>? = null
    /** The reply icon's listener. */
    var onSecondaryClick: MNConsumer<CommentActionView>? = null
    /** The "n replies" link's listener. */
    var clickHandler: MNConsumer<CommentActionView>? = null
    /** The options (…) button's listener. */
    var clickConsumer: MNConsumer<CommentActionView>? = null
    /** The listener of a tap on the row itself (ComposerClickHandler kind 3). */
    var onClickConsumer: MNConsumer<CommentActionView>? = null

    private val timeText = TextView(context)
    private val cheerIcon = TextView(context)
    private val replyIcon = TextView(context)
    private val replyText = TextView(context)
    private val optionsIcon = TextView(context)
    private val spinner = SpinnerView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = resources.getDimensionPixelSize(R.dimen.pixel_8dp)
        listOf(timeText, cheerIcon, replyIcon, replyText, optionsIcon).forEach {
            it.setPadding(padding, padding, padding, padding)
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        replyIcon.setText(R.string.reply)
        optionsIcon.text = "…"
        addView(spinner, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        spinner.visible(false)
    }

    fun setInterceptClickListener(interceptor: MNResult<Boolean>?) {
        clickInterceptor = interceptor
    }

    // Each button asks clickInterceptor first, then runs its listener.
    fun setOnCheerIconClickListener(listener: MNConsumer<CommentActionView>) {
        onPrimaryClick = listener
        cheerIcon.setOnClickListener(ComponentClickListener(this, 2))
    }

    fun setOnReplyIconClickListener(listener: MNConsumer<CommentActionView>) {
        onSecondaryClick = listener
        replyIcon.setOnClickListener(ToolbarClickListener(this, 3))
    }

    fun setOnReplyClickListener(listener: MNConsumer<CommentActionView>) {
        clickHandler = listener
        replyText.setOnClickListener(SwitchingClickListener(this, 2))
    }

    fun setOnOptionsClickListener(listener: MNConsumer<CommentActionView>) {
        clickConsumer = listener
        optionsIcon.setOnClickListener(ViewClickDispatcher(this, 2))
    }

    /** Shows the comment's time, cheers (marked when the member cheered) and replies. */
    fun setFromComment(comment: Comment) {
        timeText.text = comment.createdAtRelative
        val cheerLabel = context.getString(if (comment.hasUserCheered) R.string.uncheer else R.string.cheer)
        cheerIcon.text = if (comment.cheerCount > 0) "$cheerLabel · ${comment.cheerCount}" else cheerLabel
        replyText.visible(comment.isParent && comment.replyCount > 0)
        replyText.text = "${comment.replyCount} ${context.getString(R.string.replies)}"
    }

    fun toggleBusy(busy: Boolean) {
        spinner.visible(busy)
        if (busy) spinner.start() else spinner.stop()
        listOf(cheerIcon, replyIcon, replyText, optionsIcon).forEach { it.isEnabled = !busy }
    }
}
