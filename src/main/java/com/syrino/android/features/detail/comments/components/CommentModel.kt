/*
 * Holds the comment that a detail row shows, a highlight flag and one optional callback for each
 * tappable part of the row. Each setter stores its value and returns the model, so the calls
 * chain. The signal methods are what the view calls on a tap, and each passes this model to its
 * listener through MNCallback.safeInvoke.
 */
package com.syrino.android.features.detail.comments.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * One comment in a post's detail: the comment, whether it glows as the one linked to, and what its
 * author, media, cheer, reply and options taps do. onActionBarClickHandler runs first on a tap of
 * the action bar and consumes it when it answers true (e.g. a join-the-space check).
 */
class CommentModel : BaseComponentModel<CommentModel>() {

    /**
     * Starts as Comment.empty(), so a model built before its comment is set still holds a non-null
     * value.
     */
    var comment: Comment = Comment.empty()

    /**
     * Written from outside only through toggleHighlight.
     */
    var animateHighlight: Boolean = false
        private set

    /**
     * Readable from outside so the view can ask it before any signal method runs.
     */
    var onActionBarClickHandler: MNResult<Boolean>? = null
        private set

    /**
     * Each listener receives this model, so a handler reads the comment from it; all of them start
     * null.
     */
    private var onAttributionClickListener: MNConsumer<CommentModel>? = null
    private var onMediaClickListener: MNConsumer<CommentModel>? = null
    private var onCheerIconClickListener: MNConsumer<CommentModel>? = null
    private var onReplyIconClickListener: MNConsumer<CommentModel>? = null
    private var onReplyClickListener: MNConsumer<CommentModel>? = null
    private var onOptionsClickListener: MNConsumer<CommentModel>? = null

    fun toggleHighlight(highlight: Boolean): CommentModel = apply { animateHighlight = highlight }

    /**
     * Passing null clears that handler or listener.
     */
    fun setOnActionBarClickHandler(handler: MNResult<Boolean>?): CommentModel = apply { onActionBarClickHandler = handler }
    fun setOnAttributionClickListener(listener: MNConsumer<CommentModel>?): CommentModel = apply { onAttributionClickListener = listener }
    fun setOnMediaClickListener(listener: MNConsumer<CommentModel>?): CommentModel = apply { onMediaClickListener = listener }
    fun setOnCheerIconClickListener(listener: MNConsumer<CommentModel>?): CommentModel = apply { onCheerIconClickListener = listener }
    fun setOnReplyIconClickListener(listener: MNConsumer<CommentModel>?): CommentModel = apply { onReplyIconClickListener = listener }
    fun setOnReplyClickListener(listener: MNConsumer<CommentModel>?): CommentModel = apply { onReplyClickListener = listener }
    fun setOnOptionsClickListener(listener: MNConsumer<CommentModel>?): CommentModel = apply { onOptionsClickListener = listener }

    /**
     * Each signal method pairs with the setter of the same name above.
     */
    fun signalAttributionClick() = MNCallback.safeInvoke(onAttributionClickListener, this)
    fun signalMediaClick() = MNCallback.safeInvoke(onMediaClickListener, this)
    fun signalCheerIconClick() = MNCallback.safeInvoke(onCheerIconClickListener, this)
    fun signalReplyIconClick() = MNCallback.safeInvoke(onReplyIconClickListener, this)
    fun signalReplyClick() = MNCallback.safeInvoke(onReplyClickListener, this)
    fun signalOptionsClick() = MNCallback.safeInvoke(onOptionsClickListener, this)
}
