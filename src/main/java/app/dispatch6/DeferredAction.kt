package app.dispatch6

import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent

class DeferredAction(
    val target: Any,
    val mode: Int
) : Runnable {

    override fun run() {
        // mode picks which of the wrapped actions runs
        when (mode) {
            // Google datatransport's WorkInitializer internals (its shrunk critical section) stood here
            0 -> throw IllegalStateException("outside library code, not part of this app")

            // ExoPlayer's media period internals (its shrunk continue-loading step) stood here
            1 -> throw IllegalStateException("outside library code, not part of this app")

            2 -> {
                val component = target as ComposerBarComponent
                // Suggestions show while either list is active; hashtags win over mentions
                component.binding.suggestionsLayout.visible(component.mentionsDisplayed || component.hashtagsPending)
                // Both adapters search with the same suggestionsQuery keywords. If neither list is
                // active, the layout hides and the recycler keeps its current adapter.
                if (component.hashtagsPending) {
                    component.binding.suggestionsRecycler.setAdapter(component.hashtagAdapter)
                    component.hashtagAdapter.beginSearch(component.model.draft.suggestionsQuery.keywords)
                } else if (component.mentionsDisplayed) {
                    component.binding.suggestionsRecycler.setAdapter(component.mentionAdapter)
                    component.mentionAdapter.beginSearch(component.model.draft.suggestionsQuery.keywords)
                }
            }

            else -> {
                // Any mode besides 0, 1 or 2 casts target to RecyclerComponent.
                val component = target as RecyclerComponent
                component.applySunkEdges(true, true)
            }
        }
    }
}
