/*
 * Performs one UI action chosen by the kind given at construction: kind 3 scrolls a conversation
 * detail fragment to its bottom, and any kind above 3 refreshes the composer toolbar's suggestion
 * list. The target is held as Any and cast to the type its branch needs, so a mismatched target
 * throws ClassCastException on run.
 */
package app.runnables2

import android.widget.LinearLayout
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel

// Runs one of several actions on the target, chosen by kind
class ToolbarRunnable(target: Any, kind: Int) : Runnable {
    val kind: Int = kind
    val target: Any = target

    override fun run() {
        when (kind) {
            // androidx room's query interceptor (b_2), Facebook SDK's CodelessManager and exoplayer's
            // DefaultTimeBar internals (shrunk members) stood here
            0, 1, 2 -> throw IllegalStateException("outside library code, not part of this app")
            3 -> {
                val fragment = target as BaseConversationDetailFragment
                fragment.scrollToBottom()
                return
            }
            else -> {
                val component = target as ComposerToolbarComponent
                val suggestionsLayout: LinearLayout = component.binding.suggestionsLayout
                // The suggestions layout is shown when either toggle is on and hidden when both
                // are off, before the branches below pick an adapter.
                suggestionsLayout.visible(component.model.hashtagsToggled || component.model.mentionsToggled)
                // Hashtags take precedence when both toggles are set; each branch points the one
                // shared recycler at its own adapter and searches with the draft's current
                // keywords.
                if (component.model.hashtagsToggled) {
                    val keywords = (component.model as ComposerToolbarComponentModel).draftPost
                        .suggestionsQuery.keywords
                    component.binding.suggestionsRecycler.adapter = component.hashtagsAdapter
                    component.toggleHashtags(true)
                    component.hashtagsAdapter.beginSearch(keywords)
                } else if (component.model.mentionsToggled) {
                    val keywords = (component.model as ComposerToolbarComponentModel).draftPost
                        .suggestionsQuery.keywords
                    component.binding.suggestionsRecycler.adapter = component.mentionsAdapter
                    component.mentionsAdapter.beginSearch(keywords)
                    component.toggleMentions(true)
                }
                return
            }
        }
    }
}
