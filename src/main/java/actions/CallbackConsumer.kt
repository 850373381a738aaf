/*
 * Runs one of thirteen continuations for asynchronous results, chosen by caseId when the consumer
 * is built. Cases 0 to 11 each have a branch, and every other value falls to the camera-permission
 * branch. target is the object the result is applied to. argument is a second value the branch
 * needs, such as an action to run afterwards, a follow-up consumer, a query string, a message or a
 * model. value is the result passed to acceptThrows. Each branch casts all three to its own types,
 * so a consumer must carry objects that match its caseId.
 */
package actions

import android.os.Message
import androidx.lifecycle.lifecycleScope
import app.payments.lambdas.PopToNetworkRootCoroutine
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersList
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.feed.cards.prompt.profile.location.CompleteSuggestedMembersModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.NetworkNameFragmentModel
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemComponent
import com.syrino.android.features.talrinor.models.data.TalriNorItem
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer whose behaviour is selected by [caseId]; [target] and [argument] are the values it works on.
 */
class CallbackConsumer(
    val target: Any?,
    val argument: Any?,
    val caseId: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * A target, argument or value that doesn't match the caseId fails a cast here and is thrown
     * from acceptThrows, not caught. Generic casts such as MNConsumer<CommentData> are unchecked
     * and only fail later, when the wrong type is used.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) { when (caseId) {
        // Cases 0 to 2 pass the fetched data and the action to the target's own completion method
        // and do nothing else here.
        0 -> SegmentImpl.initFromData(target as SegmentImpl, argument as MNAction, value as SegmentData)
        1 -> Event.onEventDataFetched(target as Event, argument as MNAction, value as EventData)
        2 -> (target as Conversation).onConversationFetched(argument as MNAction, value as ConversationData)
        // The loading dialog is closed first. Then one tab is registered per choice, keyed by
        // choice id. The action is invoked only after every tab exists.
        3 -> {
            val fragment = target as PublicAnswerersFragment
            LoadingDialog.close()
            // One tab per poll choice
            for (choice in fragment.card.choices.rawDataList) {
                fragment.registerTab(
                    choice.id,
                    fragment.card.choices.getShortDisplayString(choice.id),
                    PublicAnswerersList.create(fragment.card, choice)
                )
            }
            MNCallback.safeInvoke(argument as MNAction)
        }
        4 -> {
            val draft = target as DraftComment
            Timber.d("New Child Comment Posted!")
            draft.finishCommit(value as CommentData, argument as MNConsumer<CommentData>)
        }
        5 -> {
            val model = target as CompleteSuggestedMembersModel
            val listData = value as ListData<MemberData>
            // One avatar is appended per fetched member, and the list is marked as having no
            // further page. The consumer then receives listData.size().
            model.items.addAll(listData.items.map { Avatar.createForPerson(it) })
            model.hasNext = false
            (argument as MNConsumer<Any?>).accept(listData.size())
        }
        6 -> {
            // The post is stored before onFeedDataUpdated and notifyChange so both see the new
            // data. The action runs last.
            val card = target as PostCard
            card.feedData.post = value as PostData
            card.onFeedDataUpdated()
            card.notifyChange()
            (argument as MNAction).run()
        }
        7 -> {
            val service = target as VideoUploadService
            // The error reaches the service's handler before the stop. Service.stopSelf(startId)
            // stops the service only when arg1 equals its most recent start id.
            service.onErrorHandler.accept(value as CommandError)
            service.stopSelf((argument as Message).arg1)
        }
        8 -> {
            // The button is marked busy and the keyboard hidden before the request. The name is
            // read from the input at click time. createNetwork gets a MultiAction built with
            // caseId 3 as its first callback. Its second callback returns the button to idle and
            // shows the error it receives.
            val footerModel = target as OnboardingFooterModel
            val networkNameModel = argument as NetworkNameFragmentModel
            Timber.d("Next Button Clicked")
            AppUtil.hideKeyboard()
            footerModel.markNextButtonBusy()
            Onboarding.networkRegistration.name =
                networkNameModel.inputNameViewModel.inputText.get(networkNameModel.handler.viewContext)
            Onboarding.createNetwork(
                callbacks.MultiAction(footerModel, networkNameModel, 3),
                {
                    footerModel.markNextButtonIdle()
                    DialogUtil.showError(it)
                }
            )
        }
        9 -> {
            val button = target as LegacyButtonComponent
            val popup = argument as ExpiredSubscriptionPopup
            // enableDismiss is skipped when getInstance returns null. The coroutine runs in the
            // button's lifecycleScope, so it is cancelled if that lifecycle ends first.
            FullScreenContainerDialog.getInstance()?.enableDismiss(true)
            button.lifecycleScope.launch { PopToNetworkRootCoroutine(popup).run() }
        }
        10 -> {
            val fragment = target as SearchSegmentFragment
            val listData = value as ListData<SegmentData>
            // Ignore results for a query that is no longer in the search field
            if (fragment.mEditText.trimmedText == argument as String) {
                if (!HackUtil.isNullOrEmpty(listData.items)) {
                    // 100 or more items set mHasMore to true, and 37 set it to false. When
                    // isNullOrEmpty reports the items, nothing is added and mHasMore becomes
                    // false.
                    fragment.mHasMore = listData.items.size >= 100
                    fragment.mSegments.addAll(ArrayList(listData.items))
                } else {
                    fragment.mHasMore = false
                }
                fragment.mAdapter.notifyDataSetChanged()
                fragment.mIsLoading = false
            }
        }
        11 -> {
            val component = target as ChecklistItemComponent<*, *>
            val item = argument as TalriNorItem
            // The item is checked before the post is opened with a spinner and a logging error
            // handler.
            component.checkItem()
            ContentController.selectPostId(item.data.post.id).withSpinner(true).withLoggingErrorHandler().go()
        }
        else -> {
            // value is the permission result. false shows the camera permission-denied dialog.
            // true opens the camera from the dialog, with resultHandler receiving the outcome.
            val dialog = target as SmallDialog
            val resultHandler = argument as MNConsumer<Any?>
            if (!(value as Boolean)) {
                DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA)
            } else {
                Timber.d("Launching camera to take picture")
                ExternalServiceHelper.openCameraToTakePhoto(dialog, resultHandler)
            }
        }
    }
}
}
