/*
 * Packs one of two deferred actions into a serializable MNAction, chosen by caseIndex, with target
 * and payload cast to the types that case expects. run does not run a body itself; it passes the
 * adapter to ActionDispatcher.dispatch, while runThrows holds the bodies. Case 0 counts down a
 * shared AtomicInteger and fires a completion action at zero. Any other index schedules clearing a
 * prompt card's transition state on the view's root.
 */
package app.actions4

import app.dispatch4.ActionDispatcher
import app.feed.cards.ClearTransitionStateAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.extensions.safePost
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import timber.log.Timber
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

// caseIndex selects which of the bundled callback bodies runs
class ActionAdapter(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val caseIndex: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (caseIndex) {
            0 -> {
                val pendingFetch = target as AtomicInteger
                val onSuccess = payload as MNAction
                // decrementAndGet is atomic, so calls from different threads each see their own
                // count. For example, starting at 3, the third call sees 0 and fires onSuccess.
                // Because the test is <= 0, any later extra call also fires it.
                val remaining = pendingFetch.decrementAndGet()
                if (remaining <= 0) {
                    Timber.d("All pending data fetched.")
                    MNCallback.safeInvoke(onSuccess)
                }
            }

            else -> {
                val view = target as LargeTransitionPromptView
                val card = payload as LargeIndividualPromptCard
                // Clearing is posted to the view's root with the delay argument 2000 rather than
                // run at once.
                view.binding.root.safePost(ClearTransitionStateAction(card), 2000)
            }
        }
    }



    override fun run() {
        when (caseIndex) {
            0 -> ActionDispatcher.dispatch(this)
            else -> ActionDispatcher.dispatch(this)
        }
    }
}
