/*
 * Serializable consumer that carries two captured values, target and context, and combines them
 * with the incoming value according to kind: updating models, committing edits, reporting sign-in
 * failures or running follow-up actions. accept only passes this object and the value to
 * ConsumerBridge.route. acceptThrows casts target, context and value to the types each kind
 * expects, so a mismatch throws ClassCastException there. Which slot holds the callback differs by
 * kind.
 */
package app.callbacks6

import app.actions.ActionConsumer
import app.actions4.FunctionAction
import app.dispatch3.SuccessActionWrapper
import app.dispatch4.ConsumerBridge
import app.handlers.ActionDispatcher as PromptActionRunnable
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.IntroductionData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.onboarding.data.UserCredentials
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import android.content.Intent
import java.io.Serializable

class RoutedPairConsumer(
    val target: Any?,
    val context: Any?,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    // Takes the consumer second and stores it as the target
    constructor(context: Any?, consumer: MNConsumer<Any?>?, kind: Int) : this(consumer, context, kind)

    override fun accept(value: Any?) {
        ConsumerBridge.route(this, value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val onComplete = target as MNConsumer<Any?>
                val user = context as UserCredentials
                val error = value as CommandError
                Timber.e("Failed to fetch user from provided credentials: ${error.message}")
                // Along with the error, the failure result records whether the credentials had a
                // password and whether they had external credentials.
                MNCallback.safeInvoke(
                    onComplete,
                    AppSessionResult.signInFailure(error, user.hasPassword(), user.hasExternalCredentials())
                )
            }
            1 -> {
                val event = target as Event
                val onSuccess = context as MNAction
                val data = value as EventInstanceData
                // The event's data is replaced before onSuccess runs, so the callback sees the new
                // instance data. onSuccess is called with run, not through MNCallback.safeInvoke.
                event.setData(EventData.createFromInstance(data))
                onSuccess.run()
            }
            2 -> {
                val user = target as User
                val onJobComplete = context as Function0<Unit>
                val post = value as PostData
                Analytics.sendGAEvent("user_content_interaction", "create_introduction", null)
                // The introduction is dropped from pendingChanges before the new data is stored,
                // so it is no longer listed as an unsaved change.
                user.pendingChanges.remove("introduction")
                user.data.introduction = IntroductionData.fromPost(post)
                // The Kotlin function is wrapped in a FunctionAction with kind 0 and passed to
                // MNCallback.safeInvoke as an action.
                MNCallback.safeInvoke(FunctionAction(onJobComplete, 0))
            }
            3 -> {
                val conversation = target as Conversation
                val onSuccess = context as MNAction
                val result = value as ChatMessageData
                conversation.addMessage(result, false)
                MNCallback.safeInvoke(onSuccess)
            }
            4 -> {
                // Here the slots are reversed: context holds the DraftComment and target holds the
                // callback, matching the secondary constructor's argument order.
                val draftComment = context as DraftComment
                val onSuccess = target as MNConsumer<Any?>
                val newComment = value as CommentData
                Timber.d("New Root Comment Posted!")
                draftComment.finishCommit(newComment, onSuccess)
            }
            5 -> {
                val card = target as PostCard
                val onSuccess = context as MNAction
                val post = value as PostData
                // The card is updated and notified first, then removed from Feed, and onSuccess
                // runs last.
                card.feedData.post = post
                card.onFeedDataUpdated()
                Feed.removeCard(card)
                onSuccess.run()
            }
            6 -> {
                val onSuccess = context as MNAction
                val onError = target as MNConsumer<Any?>
                val result = value as AppSessionResult
                // On failure the consumer gets result.originalError, not the whole result.
                if (result.isSuccess) {
                    MNCallback.safeInvoke(onSuccess)
                } else {
                    MNCallback.safeInvoke(onError, result.originalError)
                }
            }
            7 -> {
                val fragment = target as ProfileEditFragment
                val onDone = context as MNAction?
                val intent = value as Intent
                // A missing "save" extra counts as false, so the edits are discarded.
                if (intent.getBooleanExtra("save", false)) {
                    // onDone may be null. It is wrapped in SuccessActionWrapper with kind 1 and
                    // given to commitChanges as the success path, with
                    // ErrorConsumer.showErrorDialog as the error path.
                    val onCommitted = SuccessActionWrapper(onDone, 1)
                    LoadingDialog.showDark()
                    User.current().commitChanges(fragment, onCommitted, ErrorConsumer.showErrorDialog)
                } else {
                    // Discarding clears the current user's pending changes and then runs onDone
                    // straight away.
                    User.current().clearChanges()
                    MNCallback.safeInvoke(onDone)
                }
            }
            8 -> {
                val fragment = target as SearchSegmentFragment
                val query = context as String?
                val error = value as CommandError
                // The error is only logged; no callback is called in this kind.
                Timber.e("Failed to fetch Segment List: %s", error.message)
                // Only reset the search state if the failed query is still the current one
                if (fragment.mEditText.trimmedText == query) {
                    fragment.mIsLoading = false
                }
            }
            else -> {
                val fragment = target as SettingsPlanFragment
                val buttonModel = context as LegacyButtonModel
                // The incoming value is ignored. fragment and buttonModel are wrapped in
                // PromptActionRunnable with kind 2 and handed to
                // PaymentController.onBundleBuyOrCancel.
                PaymentController.onBundleBuyOrCancel(PromptActionRunnable(fragment, buttonModel, 2))
            }
        }
    }
}
