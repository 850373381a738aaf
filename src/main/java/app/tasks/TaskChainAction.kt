/*
 * Runs one of two callbacks, chosen by kind. For kind 0 it is the success step of a chained
 * executor run, and either finishes the chain or starts the next task. Otherwise it begins
 * deleting a post card and picks a confirmation flow from the card's type and its event settings.
 */
package app.tasks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.ui.utils.DialogUtil
import app.feed.callbacks.PostActionRunnable
import app.callbacks6.UiActionRunnable
import actions.ActionRouter

import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

import timber.log.Timber

// kind selects the callback: 0 continues a task chain, otherwise confirms the deletion of a post
class TaskChainAction(val owner: Any, val result: Any, val onDismiss: MNConsumer<*>, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                val executor = owner as ChainedExecutor
                val onSuccess = result as MNAction
                @Suppress("UNCHECKED_CAST")
                val onError = onDismiss as MNConsumer<CommandError>
                // This is the same end-of-chain test as in the error path. An index at or past
                // tasks.size means every task has run, so the state is reset before onSuccess,
                // leaving the executor ready for a new list.
                if (executor.currentIndex.get() >= executor.tasks.size) {
                    Timber.d("All Tasks Executed!");
                    executor.tasks.clear()
                    executor.currentIndex.set(0)
                    MNCallback.safeInvoke(onSuccess)
                } else {
                    Timber.d("Task Complete, Iterating Next Task...");
                    executor.execute(onSuccess, onError)
                }
            }
            else -> {
                val card = owner as PostCard
                val action = result as AtomicInteger
                // It is built up front because two branches below, plain posts and
                // creator-only-RSVP events, both run it directly.
                var doSingleDelete: PostActionRunnable = PostActionRunnable(action, card, onDismiss, 3)
                if (card is EventCard) {
                    // A recurring event asks whether to delete one instance or all of them. The
                    // single choice goes through ActionRouter with onDismiss, and the all choice
                    // goes through UiActionRunnable.
                    if (card.isRecurring) {
                        val dialogType = 3;
                        val onConfirmSingle = ActionRouter(card, onDismiss, 5);
                        val onConfirmAll = UiActionRunnable(card, 11)
                        DialogUtil.showSingleVsAllInstanceDialog(dialogType, false, onConfirmSingle, onConfirmAll)
                    } else if (card.event.isZoomType) {
                        FragmentNavigator.showFragment(EventDeletePopup.create(card), false, true, 1)
                    } else if (card.event.creatorOnlyRsvp) {
                        MNCallback.safeInvoke(doSingleDelete)
                    } else {
                        // Any remaining event shows the message-all popup for deletion instead of
                        // deleting straight away.
                        EventMessageAllPopup.createForDelete(card).show()
                    }
                } else {
                    MNCallback.safeInvoke(doSingleDelete)
                }
            }
        }
    }
}
