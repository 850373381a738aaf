/*
 * Bundles four unrelated actions into one serializable MNAction: deleting a comment, finishing a
 * purchase step in onboarding, sharing a post card and deleting a post card. The three untyped
 * fields are cast inside the branch that branch selects. Each creator must therefore pass them in
 * the order and types that branch expects, or the cast throws when the action runs. run hands the
 * action to ActionDispatcher in the same way for every branch.
 */
package app.feed.callbacks

import android.content.Context
import app.dispatch.UiActionDispatcher as AdapterAction
import app.callbacks6.UiActionConsumer
import app.dispatch4.ActionDispatcher
import app.callbacks6.ActionRunner as ConsumerAction
import app.onboarding.callbacks3.OnboardingDispatchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.onboarding.screens.PaymentFragmentModel
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Action whose behaviour is selected by [branch]; the captured values are interpreted per branch.
 */
class PostActionRunnable(val first: Any, val second: Any, val third: Any, val branch: Int) : MNAction, Serializable {

    /**
     * Only 0, 1 and 2 are matched; every other value, including negative ones, deletes a card.
     */
    override fun runThrows() {
        when (branch) {
            0 -> deleteComment()
            1 -> completePurchase()
            2 -> shareCard()
            else -> deleteCard()
        }
    }

    // Deletes the comment from the post detail and refreshes the adapter on success.
    private fun deleteComment() {
        val fragment = first as PostDetailFragment
        val commentModel = second as CommentModel
        val adapter = third as PostDetailFragment.PostDetailAdapter
        // Success goes to an adapter action on the captured adapter, and failure goes to the
        // shared delete-comment error consumer.
        fragment.postDetail.deleteComment(
            fragment,
            commentModel.comment,
            AdapterAction(adapter, 3),
            UiActionConsumer.DELETE_COMMENT_ERROR
        )
    }

    // Lets the payment fragment navigate again and moves onboarding forward.
    private fun completePurchase() {
        val paymentFragment = first as MBFragment
        val fragmentModel = second as PaymentFragmentModel
        val onProcessingComplete = third as MNAction
        Timber.d("Purchase Successful. Proceeding with Onboarding...")
        // Navigation is re-enabled before goForward, so the fragment already allows navigation
        // when the model moves forward.
        paymentFragment.canNavigate = true
        fragmentModel.goForward()
        MNCallback.safeInvoke(onProcessingComplete)
    }

    // Shares the card and reports the menu result.
    private fun shareCard() {
        val context = first as Context
        val card = second as PostCard
        val onDismiss = third as MNConsumer<Any?>
        Timber.d("Share Selected")
        AppUtil.launchShareCard(context, card)
        // The share sheet is launched first, and then the dismiss consumer is told the menu
        // result.
        MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(5))
    }

    // Records the result code and deletes the card while a loading dialog is shown.
    private fun deleteCard() {
        val resultAction = first as AtomicInteger
        val card = second as PostCard
        val onDismiss = third as MNConsumer<Any?>
        // The shared counter is written before the delete starts, so anything holding the same
        // AtomicInteger sees the new value without waiting for the delete callback.
        resultAction.set(100)
        LoadingDialog.showDark()
        card.delete(
            FragmentNavigator.getCurrentFragment(),
            ConsumerAction(onDismiss, 2),
            OnboardingDispatchConsumer.GENERIC_ERROR_CONSUMER
        )
    }

    override fun run() {
        when (branch) {
            0 -> ActionDispatcher.dispatch(this)
            1 -> ActionDispatcher.dispatch(this)
            2 -> ActionDispatcher.dispatch(this)
            else -> ActionDispatcher.dispatch(this)
        }
    }
}
