/*
 * Handles a failed article request by storing a retry action on the article and then showing its
 * reload control, so a reload repeats the same expanded-state update.
 */
package app.article

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.components.articles.ArticleComposite
import java.io.Serializable

class ArticleRetryConsumer(
    val article: ArticleComposite,
    val expanded: Boolean,
    val onSuccess: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(e: Any?) {
        // The cast throws for any error of another type.
        e as CommandError
        // Offer a reload that repeats the same request
        article.reloadAction = ArticleExpandAction(article, expanded, onSuccess)
        article.showReloadAction()
    }
}
