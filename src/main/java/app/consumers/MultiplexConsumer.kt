/*
 * Runs one of several callbacks, chosen by an integer type code. Each branch casts target and arg
 * to the types it expects, then acts on that feature's UI or state: closing the loading dialog,
 * showing an error, resetting busy flags or forwarding to another callback. If type does not match
 * the runtime types of target and arg, the cast at the top of the branch throws before any side
 * effect runs.
 */
package app.consumers

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.extensions.toDebugString
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.comments.views.CommentActionView
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventCompositeModel
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.components.polls.PollModel
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.onboarding.screens.RaiseCurtainFragment
import com.syrino.android.features.onboarding.screens.RaiseCurtainFragmentModel
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.legacy.BroadcastObserver
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber
import app.callbacks6.ActionConsumer as LeaveNetworkCallback

/**
 * Shared consumer whose behaviour is picked by [type]; [target] is the object the callback acts on.
 */
class MultiplexConsumer(
    private val target: Any,
    private val type: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when (type) {
            0 -> {
                // Closes the loading dialog before the command's own onError runs with the error.
                val command = target as Command<*>
                val error = arg as CommandError
                LoadingDialog.close()
                MNCallback.safeInvoke(command.onError, error)
            }
            1 -> {
                val receiver = target as ComposerBarComponent
                val hashtags = arg as List<*>
                // Suggestions are shown only when the list is non-empty and hashtags are still
                // pending, so an empty list always yields toggleHashtags(false).
                receiver.toggleHashtags(!hashtags.isEmpty() && receiver.hashtagsPending)
            }
            2 -> {
                val expandable = target as MemberListComponent
                val error = arg as CommandError
                error.message
                // After a failed load the list is re-rendered, and only then is the refreshing
                // flag cleared.
                expandable.renderAndPopulate()
                expandable.isRefreshing = false
            }
            3 -> {
                val commentComponent = target as CommentComponent
                val actionView = arg as CommentActionView
                (commentComponent.model as CommentModel).signalCheerIconClick()
            }
            4 -> {
                val adapter = target as FaceExplorerComponent.HorizontalFaceListAdapter
                val error = arg as CommandError
                // Only the loading dialog is closed, and the error is not shown.
                LoadingDialog.close()
            }
            5 -> {
                val postCardComposite = target as PostCardComposite<*, *, *>
                val attributionModel = arg as AttributionModel
                // The profile opens only when the card's video is not processing, and it uses the
                // card model's attributed user rather than the attribution model passed in.
                if (!postCardComposite.isVideoProcessing()) {
                    ProfileFragment.createForUser((postCardComposite.model as PostCardCompositeModel).cardModel.attributedUser.id)
                        .show()
                }
            }
            6 -> {
                val eventComposite = target as EventComposite
                val vsdd = arg as JSVideoSourceData
                Timber.d("Video Link Clicked: %s", vsdd)
                // Builds the video source from the event's card model together with the clicked
                // source data, then launches it from the main activity.
                VideoManager.launch(
                    MBApplication.getMainActivity(),
                    VideoSource.createFromCard((eventComposite.model as EventCompositeModel).cardModel, vsdd)
                )
            }
            7 -> {
                val pollComposite = target as PollComposite
                val error = arg as CommandError
                // Order: close the dialog, mark the poll idle, then show the error.
                LoadingDialog.close()
                (pollComposite.pollComponent.model as PollModel).markIdle()
                DialogUtil.showError(error)
            }
            8 -> {
                val fragment = target as FeedQueryFragment
                val checkboxGroup = arg as CheckboxGroup
                // The sort changes only when a checkbox is selected, but the floating badge is
                // refreshed in every case.
                if (checkboxGroup.hasSelection()) {
                    fragment.spaceFeedFilter.setSort(fragment.getFeedQueryEntry(checkboxGroup.getSelectedCheckbox()))
                }
                fragment.updateFloatingBadge()
            }
            9 -> {
                val fragment = target as PostFragment
                val aBoolean = arg as Boolean
                fragment.composerToolbarComponent.toggleMentions(aBoolean)
            }
            10 -> {
                val uploadService = target as VideoUploadService
                val progress = arg as Int
                // The progress value is forwarded to the service's handler; a null arg throws at
                // the cast to Int.
                uploadService.onProgressUpdateHandler.accept(progress)
            }
            11 -> {
                val fragment = target as RaiseCurtainFragment
                val model = arg as RaiseCurtainFragmentModel
                val spinnerModel = fragment.spinnerComponent.model
                (spinnerModel as FancySpinnerModel).transition()
                fragment.runWithDelay(Runnable { fragment.viewModel.goForward() }, 2000)
            }
            12 -> {
                val model = target as ButtonModel
                val error = arg as CommandError
                // Resets the button before the error dialog is shown.
                model.markIdle()
                DialogUtil.showError(error)
            }
            13 -> {
                val fragment = target as PaymentConfirmFragment
                val aBoolean = arg as Boolean
                // The flag is inverted: true turns the tax ID error off and false turns it on.
                fragment.paymentSelector.toggleTaxIdError(!aBoolean)
            }
            14 -> {
                val fragment = target as SettingsLeaveFragment
                val userConfirmedCallback = arg as MNAction
                // The user's confirmation action is wrapped in an ActionConsumer (imported here as
                // LeaveNetworkCallback) with code 3 before being handed to App.leaveNetwork.
                App.leaveNetwork(
                    fragment,
                    LeaveNetworkCallback(userConfirmedCallback, 3)
                )
            }
            15 -> {
                val webJSHooks = target as WebJSHooks
                val model = arg as IconGutterModel
                webJSHooks.jsFunctions.handleHeaderButton()
            }
            16 -> {
                val observer = target as BroadcastObserver
                val bundle = arg as Bundle
                // Logs the broadcast name, the owning fragment tag and the bundle contents before
                // forwarding the bundle.
                Timber.d("""
                Received event for broadcast '${observer.broadcastName}' in ${observer.handler.fragmentTag}: ${bundle.toDebugString()}
                """.trimIndent())
                observer.onBroadcastReceived.accept(bundle)
            }
            17 -> {
                val adapter = target as ComponentAdapter<*>
                val error = arg as CommandError
                // The error is forwarded first, and then isFetchingPrevious is cleared.
                MNCallback.safeInvoke(adapter.onPreviousItemsLoadError, error)
                adapter.isFetchingPrevious = false
            }
            else -> {
                // Any type below 0 or above 17 lands here.
                val model = target as BaseComponentModel<*>
                val onClick = arg as MNConsumer<Any?>
                // The click handler receives the model itself, and only while the model is enabled.
                if (model.isEnabled) {
                    onClick.accept(model)
                }
            }
        }
    }
}
