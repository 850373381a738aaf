/*
 * Serializable MNAction whose runThrows runs one of nine fixed behaviors chosen by mode, with
 * target and payload as untyped slots whose real types depend on that mode. Nothing checks that
 * pairing when the action is built, so a mismatched target or payload only throws
 * ClassCastException from the casts once runThrows executes. Modes 0 to 7 each have their own
 * case, and every other value, negatives included, falls to the comment-sharing case.
 */
package app.callbacks6

import app.dialogs.DialogAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.query.SavedPostQuery
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.screens.PaymentFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import android.content.Context
import timber.log.Timber
import java.io.Serializable
import app.callbacks6.ActionRunner as SessionResultConsumer
import app.callbacks6.ResultForwarder as SessionErrorConsumer

class ClickAction(
    val target: Any,
    val payload: Any,
    val mode: Int,
) : MNAction, Serializable {
    /**
     * Takes the consumer first and only reorders the arguments into the primary constructor, so
     * payload and target land in the same fields either way.
     */
    constructor(payload: MNConsumer<*>, target: Any, mode: Int) : this(target, payload, mode)

    override fun runThrows() {
        when (mode) {
            0 -> {
                val onComplete = payload as MNConsumer<Any?>
                // The same onComplete is handed to both wrappers, each built with mode 0, one for
                // the result slot and one for the error slot of the fetch.
                AppSession.currentNetwork.fetchFlexSpaceCollections(
                    target as SubscriptionHandler,
                    SessionResultConsumer(onComplete, 0),
                    SessionErrorConsumer(onComplete, 0)
                )
            }

            1 -> (payload as MNConsumer<Any?>).accept(target as FlexSpace)
            2 -> {
                val tag = payload as Tag
                (target as TagComponent).model.signalTagClick(tag)
            }

            3 -> {
                val onSuccess = payload as MNAction
                Timber.d("Saved Post")
                // The post is added to the saved-posts feed before onSuccess is invoked, so the
                // callback runs only after the signal has been sent.
                Feed.signalAddPostToInstance(
                    SavedPostQuery.generateFeedKey(),
                    (target as PostCard).postId
                )
                MNCallback.safeInvoke(onSuccess)
            }

            4 -> {
                val onDismiss = (target as LiveBroadcastFragment).onDismiss
                val linkUrl = (payload as String)
                onDismiss.run()
                UrlUtil.handleUrl(linkUrl)
            }

            5 -> {
                val component = payload as PlaceholderComponent
                (target as PaymentFragment).run {
                    buildPaymentSections()
                    removeBodyComponent(component)
                }
            }

            6 -> {
                val onFinish = payload as MNAction
                (target as OnboardingFooterModel).markNextButtonIdle()
                onFinish.run()
            }

            7 -> {
                val consumer = payload as MNConsumer<Any?>
                // The dialog is wrapped with the fixed code 21 first, so the consumer receives the
                // DialogAction rather than the SmallDialog itself.
                consumer.accept(DialogAction(target as SmallDialog, 21))
            }

            else -> {
                val context = target as Context
                val comment = payload as Comment
                Timber.d("Share Comment Selected...")
                DialogUtil.showShareConfirmationDialog(context, comment)
            }
        }
    }
}
