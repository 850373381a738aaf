/*
 * Follows the same pattern as ActionRouter: it holds two Any values and a case index, and
 * runThrows casts them per case to perform one step. The steps include settling a push token,
 * opening a comment editor, starting a live broadcast, beginning forgot-password and reporting a
 * saved or unsaved post. run() only hands the object to ActionDispatcher.dispatch. The values must
 * match the types their index expects or the casts throw, and any index outside 0 to 5 takes the
 * saved-post branch.
 */
package actions

import app.dispatch4.ActionDispatcher
import app.callbacks3.DeferredUiAction as Deferred
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.StartLiveSuccessAction
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.authentication.signin.SignInFragmentModel
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.mb.R
import java.io.Serializable

class CommandActionRouter(
    private val first: Any,
    private val second: Any,
    private val caseIndex: Int
) : MNAction, Serializable {
    override fun run() = ActionDispatcher.dispatch(this)

    @Suppress("UNCHECKED_CAST")
    @Throws(Throwable::class)
    override fun runThrows() {
        when (caseIndex) {
            // Case 0 matches ActionRouter case 0: the space is marked as having fetched course
            // content before the follow-up runs.
            0 -> (first as FlexSpaceImpl).apply {
                (second as MNAction).also {
                    hasFetchedCourseContent = true
                    it.run()
                }
            }
            1 -> {
                val token = first as String
                val callback = second as MNAction
                // The in-progress flag is cleared before the token is checked, and the callback is
                // invoked last, through safeInvoke, once both steps have run.
                RegistrationIntentService.tokenUpdateInProgress.set(false)
                RegistrationIntentService.disablePushIfBlank(token)
                MNCallback.safeInvoke(callback)
            }
            2 -> {
                // Case 2 only forwards the card to the consumer. Unlike most cases here, the
                // consumer comes first and the data second.
                val onSuccess = first as MNConsumer<FeedCard>
                val card = second as FeedCard
                onSuccess.accept(card)
            }
            3 -> {
                val fragment = first as PostDetailFragment
                val comment = second as Comment
                fragment.startEditingComment(comment)
            }
            4 -> {
                val loadingModel = first as LiveBroadcastLoadingModel
                val broadcastFragment = second as LiveBroadcastFragment
                // The start-success step is posted through AppUtil.runOnUiThread rather than run
                // inline.
                AppUtil.runOnUiThread(StartLiveSuccessAction(loadingModel, broadcastFragment))
            }
            5 -> {
                val signInModel = first as SignInFragmentModel
                val handler = second as SubscriptionHandler
                // The typed address is stored only if it is a valid email. Hiding the keyboard and
                // switching to the forgot-password strategy happen either way.
                if (StringUtil.isValidEmailAddress(signInModel.emailModel.inputText.get(handler))) {
                    Onboarding.userCredentials.email = signInModel.emailModel.inputText.get(handler)
                }

                AppUtil.hideKeyboard()
                Onboarding.navigator.beginStrategy(OnboardingStrategy.FORGOT_PASSWORD)
            }
            else -> {
                (first as PostCard).also {
                    val next = second as MNConsumer<MoreMenuResult>
                    // The loading dialog is closed first in both branches. A bookmarked post gets
                    // a success toast linked to saved posts; otherwise a neutral toast is shown
                    // and next receives MoreMenuResult.create(3) through safeInvoke.
                    LoadingDialog.close()
                    if (it.hasCurrentUserBookmarked) {
                        ToastUtil.showStyle(MNString.fromStringRes(R.string.post_saved_template, it.postTypeFriendly), "success", Deferred.savedPosts)
                    } else {
                        ToastUtil.showNeutral(MNString.fromStringRes(R.string.post_unsaved_template, it.postTypeFriendly))
                        MNCallback.safeInvoke(next, MoreMenuResult.create(3))
                    }
                }
            }
        }
    }
}
