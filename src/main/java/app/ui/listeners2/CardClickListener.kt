/*
 * Dispatches a view click to one of three behaviours chosen by kind, casting the owner to the type
 * that behaviour needs. Kind 0 runs the owner as an MNAction. Kind 1 opens the post behind a
 * search result article with a spinner. Any other kind runs the badge flow's see-all handler.
 */
package app.ui.listeners2

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.models.SearchResultArticleModel
import com.syrino.android.ui.components.BadgeFlowComponent
import com.syrino.android.ui.components.BadgeFlowModel

class CardClickListener(
    val owner: Any,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // If the owner's type does not match the kind, this cast and the casts below throw
                // at click time.
                val defaultClickHandler = owner as MNAction
                defaultClickHandler.run()
            }
            1 -> {
                val component = owner as SearchResultArticleComponent
                val card = PostCard.create((component.model as SearchResultArticleModel).postData)
                ContentController.selectCard(card).withSpinner(true).go()
            }
            else -> {
                val component = owner as BadgeFlowComponent
                (component.model as BadgeFlowModel).seeAllHandler.run()
            }
        }
    }
}
