/*
 * Defines a serializable action that, when run, passes the expanded flag and success callback to
 * the article's lesson-progress update.
 */
package app.article

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.components.articles.ArticleComposite
import java.io.Serializable

class ArticleExpandAction(
    val article: ArticleComposite,
    val expanded: Boolean,
    val onSuccess: MNAction
) : MNAction, Serializable {
    override fun runThrows() {
        article.markLessonProgress(expanded, onSuccess)
    }
}
