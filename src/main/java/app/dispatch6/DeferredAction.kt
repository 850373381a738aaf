package app.dispatch6

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.exoplayer2.source.b_2
import com.google.android.exoplayer2.util.Assertions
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
            0 -> {
                val initializer = target as WorkInitializer
                // The scheduling loop in ListenerAdapter.execute runs inside runCriticalSection
                // for this same initializer.
                initializer.d.runCriticalSection(ListenerAdapter(initializer))
            }

            1 -> {
                val mediaPeriod = target as b_2
                if (!mediaPeriod.b0) {
                    // checkNotNull throws if G is null instead of silently skipping the callback.
                    Assertions.checkNotNull(mediaPeriod.G).onContinueLoadingRequested(mediaPeriod)
                }
            }

            2 -> {
                val component = target as ComposerBarComponent
                // Suggestions show while either list is active; hashtags win over mentions
                component.binding.suggestionsLayout.visible(component.mentionsDisplayed || component.hashtagsPending)
                // Both adapters search with the same suggestionsQuery keywords. If neither list is
                // active, the layout hides and the recycler keeps its current adapter.
                if (component.hashtagsPending) {
                    component.binding.suggestionsRecycler.setAdapter(component.getHashtagAdapter())
                    component.getHashtagAdapter().beginSearch(component.model.draft.suggestionsQuery.keywords)
                } else if (component.mentionsDisplayed) {
                    component.binding.suggestionsRecycler.setAdapter(component.getMentionAdapter())
                    component.getMentionAdapter().beginSearch(component.model.draft.suggestionsQuery.keywords)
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
