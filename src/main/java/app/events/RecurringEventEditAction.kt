package app.events

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.webui.WebUiNavigator
import app.dispatch4.ActionDispatcher
import java.io.Serializable
import timber.log.Timber

/**
 * The "all instances" choice of the edit menu of a recurring event: the whole event opens in the
 * web editor, as a non-recurring event does without asking.
 */
class RecurringEventEditAction(val card: PostCard, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        Timber.d("[EVENT] Edit (ALL INSTANCES) Selected")
        WebUiNavigator.inNetwork()
            .editEvent(card as EventCard)
            .show()
    }

    override fun run() = ActionDispatcher.dispatch(this)
}
