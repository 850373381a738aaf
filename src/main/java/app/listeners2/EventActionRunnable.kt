/*
 * Holds two serializable MNAction bodies for one EventCard, chosen by caseIndex: 0 shows the
 * delete-all popup for the card, and any other value opens the card through PostNavigationBuilder.
 * run passes this instance to ActionDispatcher.dispatch in both cases, and runThrows does the
 * work.
 */
package app.listeners2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import app.dispatch4.ActionDispatcher
import java.io.Serializable
import timber.log.Timber

// Runs one of two event card actions, selected by caseIndex.
class EventActionRunnable(
    val card: EventCard,
    val caseIndex: Int,
) : MNAction, Serializable {
    override fun run() { when (caseIndex) {
        0 -> ActionDispatcher.dispatch(this)
        else -> ActionDispatcher.dispatch(this)
    }}

    override fun runThrows() { when (caseIndex) {
        0 -> with(card) {
            // The inner with rebinds the same card, so this is the card in both scopes.
            with(this) {
                Timber.d("Delete All Events Selected")
                EventDeletePopup.create(this).show()
            }
        }
        else -> with(card) {
            with(this) {
                Timber.d("View Event Selected")
                PostNavigationBuilder().withPostCard(this).go()
            }
        }
    }}
}
