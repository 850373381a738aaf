/*
 * Handles a view click by mId, treating t as a different type for each id. Id 0 opens the
 * attributed member's profile, 1 runs an action, and any other id opens a search result's post
 * scrolled to its comment.
 */
package app.listeners4

import android.view.View
import app.callbacks6.UiEventConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.search.components.SearchResultCommentComponent

class ClickActionListener(val t: Any?, val mId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mId) {
            0 -> {
                val model = (t as ChatAttributionComponent).model
                model.onUserProfileClickHandler?.accept(model.member.id)
            }
            // With the nullable cast, a null t does nothing. For the other ids, t must be the
            // matching component or the cast throws.
            1 -> (t as MNAction?)?.run()
            else -> {
                val model = (t as SearchResultCommentComponent).model
                with(ContentController.selectPostId(model.commentData.postId)
                    .withScrollToCommentId(model.commentData.id)
                    .withSpinner(true)) {
                    withErrorHandler(UiEventConsumer.SHOW_ERROR_DIALOG).go()
                }
            }
        }
    }
}
