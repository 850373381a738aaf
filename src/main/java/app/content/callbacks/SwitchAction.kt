/*
 * Packs six small UI callbacks into one serializable action, with idx choosing the branch and the
 * casts of some and other. Branches cover a finished asset upload, switching an RSVP list's event
 * instance, signing out, leaving a space, removing a list row and sharing an event instance. run
 * forwards the object to ActionDispatcher.dispatch for every idx. The imported SpaceLeaveAction is
 * an alias of a different SwitchAction class, not this one.
 */
package app.content.callbacks

import android.content.Context
import app.billing.TaggedConsumer
import app.ui.callbacks.ViewCallbackConsumer as ButtonAction
import app.dispatch4.ActionDispatcher
import app.actions.SwitchAction as SpaceLeaveAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import timber.log.Timber
import java.io.Serializable

class SwitchAction(
    val some: Any,
    val other: Any,
    val idx: Int
) : MNAction, Serializable {

    /**
     * The order is swapped to (onComplete, fragment) and idx is fixed at 1, so branch 1 finds the
     * fragment in other and the completion action in some.
     */
    constructor(fragment: RsvpMembersList, onComplete: MNAction) : this(onComplete, fragment, 1)

    override fun run() {
        when (idx) {
            0 -> ActionDispatcher.dispatch(this)
            1 -> ActionDispatcher.dispatch(this)
            2 -> ActionDispatcher.dispatch(this)
            3 -> ActionDispatcher.dispatch(this)
            4 -> ActionDispatcher.dispatch(this)
            else -> ActionDispatcher.dispatch(this)
        }
    }

    override fun runThrows() {
        when (idx) {
            0 -> {
                Timber.d("Pending Asset Uploaded!")
                (some as MNAction).run()
                val draft = other as DraftMiveRo
                RemoteAsset.preloadImage(draft.newAsset().assetUrl)
            }
            
            1 -> {
                val fragment = other as RsvpMembersList
                val onComplete = some as MNAction
                
                // The fragment is moved to its card's current instance index before the listener
                // receives that same index and the list refreshes; onComplete runs last.
                fragment.updateInstance(fragment.card.instanceIndex)
                MNCallback.safeInvoke(fragment.instanceIndexChangedListener, fragment.card.instanceIndex)
                fragment.refreshList()
                MNCallback.safeInvoke(onComplete)
            }
            
            2 -> {
                val handler = some as SubscriptionHandler
                val button = other as ButtonModel
                
                // Sign-out receives a ViewCallbackConsumer built from the button with index 7.
                App.signOut(handler, ButtonAction(button, 7))
            }
            
            3 -> {
                val fragment = other as SpaceManagementFragment
                val button = some as LegacyButtonModel
                
                // The button is marked busy before the leave request, and both callbacks passed to
                // leave are built around that same button.
                button.markBusy()
                
                fragment.space.leave(fragment, SpaceLeaveAction(button, fragment, 3), TaggedConsumer(button, 21))
            }
            
            4 -> {
                val adapter = some as ComponentAdapter<*>
                val holder = other as ComponentViewHolder<*>
                adapter.notifyItemRemoved(holder.adapterPosition)
            }
            
            else -> {
                // Here some must be an Android Context and other an EventCard.
                AppUtil.launchShareEventInstanceCard(some as Context, other as EventCard)
            }
        }
    }
}
