/*
 * Dispatches a view click by kind. Kind 0 sends a "none" RSVP to an event info composite, and kind
 * 1 runs a nullable action. Any other kind launches a click job in a search component's lifecycle
 * scope.
 */
package app.eventhandlers

import android.view.View

import androidx.lifecycle.lifecycleScope

import app.search.EventPageClickJob

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.search.components.SearchResultEventPageComponent

import kotlinx.coroutines.launch

class ViewClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                (target as EventInfoComposite).handleRsvp("none")
            }
            1 -> {
                (target as MNAction?)?.run()
            }
            else -> {
                // The target must be of the type its kind expects, or the cast throws on click.
                val component = target as SearchResultEventPageComponent
                component.lifecycleScope.launch(block = EventPageClickJob(component, null))
            }
        }
    }
}
