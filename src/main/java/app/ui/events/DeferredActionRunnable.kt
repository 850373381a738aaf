/*
 * Runs one of three deferred actions chosen by caseIndex, casting target to the matching type. It
 * focuses the bug report title and opens the keyboard, fetches more article posts, or, for index 2
 * and any other value, applies sunk edges to a recycler component.
 */
package app.ui.events

import app.dispatch4.SwitchAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.ui.components.recycler.RecyclerComponent

/** Runnable whose behaviour is chosen by [caseIndex]; [target] is the object it acts on. */
class DeferredActionRunnable(private val target: Any, private val caseIndex: Int) : Runnable {
    override fun run() {
        when (caseIndex) {
            0 -> {
                val fragment = target as BugReporterFragment
                // Focus and keyboard are skipped entirely while suppressTitleFocus is set.
                if (!fragment.suppressTitleFocus) {
                    fragment.binding.titleEditText.requestFocus()
                    AppUtil.showKeyboard(fragment.binding.titleEditText)
                }
            }
            1 -> {
                val article = target as ArticleComposite
                // The fetch is given a SwitchAction bound to the same article.
                article.fetchMorePosts(SwitchAction(article, 2))
            }
            else -> (target as RecyclerComponent).applySunkEdges(true, true)
        }
    }
}
