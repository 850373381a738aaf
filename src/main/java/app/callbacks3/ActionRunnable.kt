/*
 * Runs one of two deferred actions, chosen by kind, on three values captured at construction. Kind
 * 0 removes a dismissed advertisement prompt, or its whole card, and then closes the loading
 * dialog; any other kind hands PaymentController a PostActionRunnable built from the same three
 * values. run passes this instance to ActionDispatcher.dispatch, and the work itself sits in
 * runThrows.
 */
package app.callbacks3

import com.syrino.android.app.callbacks.MNAction
import app.dispatch4.ActionDispatcher
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.onboarding.screens.PaymentFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import app.feed.callbacks.PostActionRunnable
import java.io.Serializable

/**
 * Single action-class template covering 2 anonymous MNAction edges on this class.
 */
class ActionRunnable(
    val owner: Any,
    val payload: Any,
    val extra: Any,
    val kind: Int,
) : MNAction, Serializable {
    @Throws(Exception::class)
    override fun runThrows() {
        when (kind) {
            0 -> run {
                val self = owner as AdvertisementCardAdapter
                val prompt = payload as PromptData
                val holder = extra as AdvertisementCardAdapter.ViewHolder
                // With several prompts only this one is removed and its row notified, unless
                // getPrompts holds just one, in which case the card goes. For example, two prompts
                // lose one and notify, while one prompt removes the card.
                if (self.card.hasMultiplePrompts()) {
                    if (self.card.getPrompts().size == 1) {
                        Feed.removeCard(self.card)
                    } else {
                        self.card.removePrompt(prompt.id)
                        self.notifyItemRemoved(holder.getAdapterPosition())
                    }
                } else {
                    Feed.removeCard(self.card)
                }
                // Reached on every path of kind 0, so the loading dialog closes whether a prompt
                // or the card was removed.
                LoadingDialog.close()
                kotlin.Unit
            }
            else -> run {
                val self = owner as MBFragment
                val model = payload as PaymentFragmentModel
                val onProcessingComplete = extra as MNAction
                // The PostActionRunnable uses kind 1 and carries the same fragment, model and
                // completion action.
                PaymentController.onBundleBuyOrCancel(
                    PostActionRunnable(self, model, onProcessingComplete, 1)
                )
                kotlin.Unit
            }
        }
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }
}
