/*
 * Opens the action bar component's post card through ContentController, with a new comment
 * started.
 */
package app.listeners2

import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.components.ActionBarComponent

class StartCommentAction(
    val postModel: ActionBarComponent
) : Function0<Unit> {
    override fun invoke() {
        (ContentController.selectCard(postModel.model.postCardModel))
            .withStartNewComment()
            .go()
    }
}
