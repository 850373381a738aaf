/*
 * Runs one of twenty-two callbacks against a stored target, chosen by the integer actionId fixed
 * at construction. acceptThrows casts both the incoming value and the target to the types that id
 * expects, so an id paired with the wrong target or value type fails with a ClassCastException
 * only when the callback fires. accept passes every value to ConsumerBridge.dispatch along with
 * this consumer, whatever the id. Handlers change state in fragments, components, adapters and
 * models. Several hand follow-up work to other id-keyed actions or to runnables posted on the main
 * looper.
 */
package app.dispatch5

import android.os.Handler
import android.os.Looper
import app.actions.CallbackAction
import app.actions2.UiAction
import app.consumers.ActionNotificationConsumer
import app.dispatch2.SwitchRunnable
import app.dispatch4.ConsumerBridge
import app.fragments.actions.ViewActionRunner
import app.runnables2.UtilityRunnable
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.extensions.toString
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.camera.components.CameraModel
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.comments.views.CommentActionView
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.components.polls.PollCompositeModel
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.data.LiveSpaceUsageData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.screens.authentication.social.facebook.FacebookAuthFragmentModel
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorModel
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.ui.adapters.MNAdapter
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber

// The actionId selects which callback runs against the target.
class ActionConsumer(val target: Any, val actionId: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Ids 0 to 20 each map to one handler. Any other id, including negatives, falls to the
     * pull-to-refresh branch and needs a RecyclerModel value.
     */
    override fun acceptThrows(obj: Any?) {
        when (actionId) {
            0 -> handleCameraCapture(obj as CameraComponent)
            1 -> handleHashtagSelected(obj as HashtagData)
            2 -> handleReplyIconClick(obj as CommentActionView)
            // The cast targets non-nullable types, so a null value fails here and never reaches
            // the handler.
            3 -> handlePromptRemoved(obj as Int)
            4 -> handlePublicResponsesInfo(obj as ViewComponentModel)
            5 -> handleHashtagToggle(obj as Boolean)
            6 -> handleMeetingData(obj as ChimeMeetingData)
            7 -> handleSpaceUsage(obj as LiveSpaceUsageData)
            8 -> handleUploadCommand(obj as Command<*>)
            9 -> handleVideoError(obj as String)
            10 -> handleOnboardingError(obj as CommandError)
            11 -> handleFacebookAuthError(obj as CommandError)
            12 -> handlePaymentNextClick(obj as LegacyButtonModel)
            13 -> handleMemberFetchError(obj as CommandError)
            14 -> handleGutterClick(obj as TextGutterModel)
            15 -> handleSettingsEditChange(obj as Boolean)
            16 -> handleLeaveClick(obj as LegacyButtonModel)
            // Id 17 passes the value uncast, so null or any type reaches the load listener
            // unchanged.
            17 -> handleLoadSuccess(obj)
            18 -> handlePostFetchSuccess(obj as Int)
            19 -> handleModelConsumer(obj as MNConsumer<Any?>)
            20 -> handleCompanyLinkClick(obj as LinkModel)
            else -> handlePullToRefresh(obj as RecyclerModel)
        }
    }

    /**
     * Every branch, including else, makes the same ConsumerBridge.dispatch call, so the id plays
     * no part in accept itself.
     */
    override fun accept(obj: Any?) {
        when (actionId) {
            0 -> ConsumerBridge.dispatch(this, obj)
            1 -> ConsumerBridge.dispatch(this, obj)
            2 -> ConsumerBridge.dispatch(this, obj)
            3 -> ConsumerBridge.dispatch(this, obj)
            4 -> ConsumerBridge.dispatch(this, obj)
            5 -> ConsumerBridge.dispatch(this, obj)
            6 -> ConsumerBridge.dispatch(this, obj)
            7 -> ConsumerBridge.dispatch(this, obj)
            8 -> ConsumerBridge.dispatch(this, obj)
            9 -> ConsumerBridge.dispatch(this, obj)
            10 -> ConsumerBridge.dispatch(this, obj)
            11 -> ConsumerBridge.dispatch(this, obj)
            12 -> ConsumerBridge.dispatch(this, obj)
            13 -> ConsumerBridge.dispatch(this, obj)
            14 -> ConsumerBridge.dispatch(this, obj)
            15 -> ConsumerBridge.dispatch(this, obj)
            16 -> ConsumerBridge.dispatch(this, obj)
            17 -> ConsumerBridge.dispatch(this, obj)
            18 -> ConsumerBridge.dispatch(this, obj)
            19 -> ConsumerBridge.dispatch(this, obj)
            20 -> ConsumerBridge.dispatch(this, obj)
            else -> ConsumerBridge.dispatch(this, obj)
        }
    }

    private fun handleCameraCapture(obj: CameraComponent) {
        val f = target as CameraFragment
        // The component's model must be a CameraModel with a non-null bitmap, or the !! throws
        // before the fragment is touched.
        f.showCapturedBitmap((obj.model as CameraModel).bitmap!!)
    }

    private fun handleHashtagSelected(obj: HashtagData) {
        val c = target as ComposerBarComponent
        // A suggestion with text "news" becomes "#news" before it is inserted into the composer's
        // input field.
        val hashtag = "#" + obj.text
        SuggestionsUtil.addHashtag(hashtag, c.binding.inputEdit)
        // The suggestion list is closed before the component is told which hashtag was chosen.
        c.toggleHashtags(false)
        c.onHashtagSelected(obj)
    }

    /**
     * The clicked view is ignored. Only the component's model receives the reply signal.
     */
    private fun handleReplyIconClick(obj: CommentActionView) {
        val c = target as CommentComponent
        (c.model as CommentModel).signalReplyIconClick()
    }

    private fun handlePromptRemoved(obj: Int) {
        val c = target as ProfilePromptSetContainerComponent
        // When the adapter is already empty, the whole card is dropped from the feed. Otherwise
        // only position obj is animated out, e.g. obj 2 gives notifyItemRemoved(2).
        if (c.adapter.itemCount == 0) Feed.removeCard(c.model.cardModel)
        else c.adapter.notifyItemRemoved(obj)
    }

    private fun handlePublicResponsesInfo(obj: ViewComponentModel) {
        val c = target as PollComposite
        val cardModel = (c.model as PollCompositeModel).cardModel as PollCard
        // The description template is filled with the name of the poll card's owning space tag.
        DialogUtil.showInfo(MNString.fromStringRes(R.string.public_responses_description_template,
            cardModel.owningSpaceTag.name))
    }

    private fun handleHashtagToggle(obj: Boolean) {
        val f = target as PostFragment
        // The Boolean is passed straight through, so true opens the hashtag suggestions and false
        // closes them.
        f.composerToolbarComponent.toggleHashtags(obj)
    }

    private fun handleMeetingData(obj: ChimeMeetingData) {
        val f = target as LiveBroadcastFragment
        // The meeting data and role are stored on the broadcast before any of the fragment calls
        // below.
        f.liveBroadcast.chimeMeetingData = obj
        f.liveBroadcast.role = if (obj.isSpeaker) LiveBroadcastRole.SPEAKER else LiveBroadcastRole.VIEWER
        // Only a speaker gets title setup and camera initialization. Layout setup and the joined
        // notification run for both roles.
        if (f.liveBroadcast.isSpeaker) {
            f.onSetupTitle()
            f.liveBroadcast.initializeCamera()
        }
        f.setupVideoLayout(f.liveBroadcast.isSpeaker)
        // The joined notification always receives true as its second argument from this path.
        f.onMeetingJoined(obj, true)
    }

    private fun handleSpaceUsage(obj: LiveSpaceUsageData) {
        val f = target as ReadyToGoFragment
        // The text and container are shown only for non-empty usage data. The spinner below is
        // hidden either way, so an empty result still ends the loading state.
        if (obj.isNotEmpty()) {
            (f.engagementBoostText.model as TextModel).apply {
                // remainingHours is formatted with toString(2) and combined with maxAttendees in
                // the template. markDirty then flags the changed text model.
                text = MNString.fromString(ContextResolver.getStringFormatted(f, R.string.live_engagement_boosts_usage_template,
                    obj.remainingHours.toString(2), obj.maxAttendees))
            }.markDirty()
            (f.engagementBoostContainer.model as HorizontalSplitContainerModel).show()
        }
        (f.engagementBoostSpinner.model as ViewComponentModel).gone()
    }

    private fun handleSettingsEditChange(obj: Boolean) {
        val c = target as SettingsEditComponent
        // Only true collapses the editor. A false value leaves it as it is.
        if (obj) c.collapseEditor(true)
    }

    private fun handleLeaveClick(obj: LegacyButtonModel) {
        val f = target as SettingsLeaveFragment
        // The button stays busy until the leave request completes. Completion is routed through an
        // ActionNotificationConsumer (id 3) wrapping a ViewActionRunner (id 6) on the same button.
        obj.markBusy()
        val r = ViewActionRunner(obj, 6)
        App.leaveNetwork(f, ActionNotificationConsumer(r, 3))
    }

    private fun handleLoadSuccess(obj: Any?) {
        val a = target as MNAdapter<*, Any?>
        // Loading is cleared before the listener runs, so the listener already sees the adapter as
        // idle.
        a.isLoading = false
        a.loadListener.onLoadSuccess(obj)
    }

    private fun handlePostFetchSuccess(obj: Int) {
        val a = target as ComponentAdapter<*>
        // A true result from the custom handler means the handler took care of the update. A null
        // handler, null or false falls back to the default notifications.
        val response = a.postFetchSuccessHandler?.accept(obj)
        if (response != true) {
            if (obj > 0) {
                // For obj 5 with last data index 9, rows 10 to 14 are announced as inserted, then
                // the final row is refreshed as well.
                a.notifyItemRangeInserted(a.getLastDataIndex() + 1, obj)
                a.notifyItemChanged(a.itemCount - 1)
            } else if (a.hasLastNonDataItem) {
                a.notifyItemChanged(a.itemCount - 1)
            } else {
                Handler(Looper.getMainLooper()).post(UtilityRunnable(a, 3))
            }
        }

        // SwitchRunnable id 3 is posted after every fetch, whether or not the custom handler took
        // care of it.
        Handler(Looper.getMainLooper()).post(SwitchRunnable(a, 3))
    }

    private fun handleModelConsumer(obj: MNConsumer<Any?>) {
        val m = target as BaseComponentModel<*>
        // The target model's animation is handed to the supplied consumer.
        obj.accept(m.animation)
    }

    private fun handleCompanyLinkClick(obj: LinkModel) {
        val f = target as BaseAboutFragment<*>
        Timber.d("Opening Link: %s", f.space.companyUrl)
        // The same company URL is logged and then opened in the browser.
        AppUtil.launchBrowser(f.space.companyUrl)
    }

    private fun handlePullToRefresh(obj: RecyclerModel) {
        val f = target as LegacyBaseTabbedChildListFragment<*>
        Timber.d("Refreshing List (Pull To Refresh)")
        // refreshList is called with true for a user-started pull to refresh.
        f.refreshList(true)
    }

    private fun handleMemberFetchError(obj: CommandError) {
        // For this id the target is a member id rather than a UI object. It is used only in the
        // log line.
        val memberId = target as Long
        Timber.e("Failed to fetch the member " + memberId + ": " + obj.message)
        // The error dialog is given UiAction.HANDLE_BACK as its action.
        DialogUtil.showError(obj, UiAction.HANDLE_BACK)
    }

    private fun handlePaymentNextClick(obj: LegacyButtonModel) {
        val c = target as PaymentSelectorComposite
        (c.model as PaymentSelectorModel).signalNextButtonClick()
    }

    private fun handleGutterClick(obj: TextGutterModel) {
        val f = target as SearchSegmentFragment
        // The list must exist, because the !! throws on null. The list is scrolled back to its
        // top.
        f.mListView!!.scrollTo(0, 0)
    }

    private fun handleUploadCommand(obj: Command<*>) {
        val s = target as VideoUploadService
        // The command is forwarded unchanged to the service's onCommandSetHandler.
        s.onCommandSetHandler.accept(obj)
    }

    private fun handleVideoError(obj: String) {
        val f = target as VideoDialog
        // The dialog is given CallbackAction id 4 on the same VideoDialog as its action.
        DialogUtil.showError(obj, CallbackAction(f, 4))
    }

    private fun handleOnboardingError(obj: CommandError) {
        val m = target as OnboardingFooterModel
        Timber.e("Continue Onboarding Failed: %s", obj.message)
        DialogUtil.showError(obj)
        // The next button is reset to idle after the error is shown, so the user can try again.
        m.markNextButtonIdle()
    }

    private fun handleFacebookAuthError(obj: CommandError) {
        val f = target as FacebookAuthFragmentModel
        // The pending flag is cleared first. Error code 19 skips the dialog, and goBack runs in
        // every case.
        f.authorizationPending = false
        if (!obj.isCode(19)) DialogUtil.showError(obj)
        f.goBack()
    }
}
