package app.dispatch4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import java.io.Serializable

/**
 * Action whose body is picked by [kind]; target must be of the type its kind expects, or the cast
 * throws ClassCastException.
 */
class DispatchAction(val target: Any, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            // The feed was refreshed: every row is rebound and the refresh indicator stops.
            3 -> {
                val feed = target as FeedComposite
                feed.componentAdapter.notifyDataSetChanged()
                feed.recyclerComponent.toggleRecyclerRefreshing(false)
            }
            // A new link row was added: the rows are validated again.
            else -> (target as PersonalLinksEditFragment).validateItems()
        }
    }

    override fun run() = ActionDispatcher.dispatch(this)
}
