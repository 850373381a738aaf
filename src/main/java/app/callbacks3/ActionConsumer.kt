/*
 * Routes callbacks from several screens through one MNConsumer: the kind chosen at construction
 * picks a branch in acceptThrows, which casts owner, payload and the incoming argument to the
 * types that branch expects and then acts on them. accept does no work itself and hands this
 * instance and the argument to ConsumerBridge.dispatch. The casts are not checked against kind, so
 * an owner or payload of the wrong type throws ClassCastException when the callback fires, not at
 * construction. Any kind outside 0 to 7 takes the camera-permission branch.
 */
package app.callbacks3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import app.dispatch4.ConsumerBridge as ConsumerDispatcher
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.MemberMention
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.chat.data.ChatSequencer
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.posts.moving.components.SpaceListItemModel
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.payments.components.BundleCardModel
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import app.callbacks6.DialogAction
import java.io.File
import java.io.Serializable
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

/**
 * Consumer whose behaviour is selected by [kind], working on two captured values.
 */
class ActionConsumer(
    val owner: Any,
    val payload: Any,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * Marks the method as throwing Exception for Java callers; nothing in the branches catches, so
     * a failed cast or an exception from a called method leaves this method.
     */
    @Throws(Exception::class)
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            // Kind 0: owner is a BundleViewHolder and payload the bundle it shows. Once a non-null
            // BundleCardModel arrives, the bundle goes to the holder's card click listener; a null
            // arg throws at the cast.
            0 -> run {
                val self = owner as DiscoveryCardAdapter.BundleViewHolder
                val bundle = payload as BundleThinData
                val result = arg as BundleCardModel
                self.onCardClickListener(bundle)
                kotlin.Unit
            }
            // Kind 1: the sequencer rebuilds first and only then is the received Int passed to the
            // caller's consumer, so that consumer runs after the rebuild.
            1 -> run {
                val self = owner as ChatSequencer
                val onSuccess = payload as MNConsumer<Int>
                val added = arg as Int
                self.rebuild()
                MNCallback.safeInvoke(onSuccess, added)
                kotlin.Unit
            }
            // Kind 2: payload is the query string the search was started with, and data is the
            // member list returned for it.
            2 -> run {
                val self = owner as MentionMemberAdapter
                val queryMatch = payload as String
                val data = arg as List<MemberMention>
                data.size
                // Results for an outdated query are ignored
                if (StringUtils.equals(self.searchQuery, queryMatch)) {
                    self.onFetchSuccess(data)
                    // The result callback gets the adapter's mItems after onFetchSuccess has run,
                    // not the raw data list.
                    MNCallback.safeInvoke(self.onSearchResult, self.mItems)
                    // lastSearch keeps the query only when it found nobody: query "ab" with an
                    // empty list stores "ab", while any non-empty result resets it to null.
                    if (data.isEmpty()) self.lastSearch = queryMatch else self.lastSearch = null
                }
                kotlin.Unit
            }
            // Kind 3: a space row was clicked in the move-post screen; the captured Tag identifies
            // the space passed to the view model, with DISMISS_FULL_SCREEN as the dialog action.
            3 -> run {
                val self = owner as MovePostFragment
                val item = payload as Tag
                val model = arg as SpaceListItemModel
                self.viewModel.signalSpaceClicked(self, item, DialogAction.DISMISS_FULL_SCREEN)
                kotlin.Unit
            }
            // Kind 4: adds the composite's event to the calendar, using the context of the
            // captured TextComponent.
            4 -> run {
                val self = owner as EventInfoComposite
                val view = payload as TextComponent
                val model = arg as TextModel
                self.event.addToCalendar(view.viewContext)
                kotlin.Unit
            }
            // Kind 5: the conversation is stored on the fragment before the success action runs,
            // so that action can read it from the fragment.
            5 -> run {
                val self = owner as LiveBroadcastFragment
                val success = payload as MNAction
                val conversation = arg as Conversation
                self.conversation = conversation
                success.run()
                kotlin.Unit
            }
            // Kind 6: owner is a file that is deleted once the asset data arrives; the data is
            // then forwarded whether or not the delete succeeded, since File.delete reports
            // failure by returning false.
            6 -> run {
                val asset = owner as File
                val callback = payload as MNConsumer<AssetData>
                val data = arg as AssetData
                asset.delete()
                MNCallback.safeInvoke(callback, data)
                kotlin.Unit
            }
            7 -> run {
                // Kind 7: failure of a space access request; the button leaves its busy state, the
                // error is shown, and the space id and error message are logged.
                val self = owner as LegacyButtonModel
                val fragment = payload as BaseAboutFragment<*>
                val error = arg as CommandError
                self.markIdle()
                DialogUtil.showError(error)
                Timber.e("Request Access Failed for Space: %d because %s", fragment.space.id, error.message)
                kotlin.Unit
            }
            else -> run {
                // Any other kind: arg is the outcome of a camera permission request. Denial shows
                // the CAMERA permission-denied dialog, and a grant opens the camera from this
                // dialog with resultHandler passed along.
                val self = owner as SmallDialog
                val resultHandler = payload as MNConsumer<Any?>
                // arg must be a non-null Boolean; a null value makes the cast throw.
                val success = arg as Boolean
                if (!success) {
                    DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA)
                } else {
                    Timber.d("Launching camera to take a picture")
                    ExternalServiceHelper.openCameraToTakePhoto(self, resultHandler)
                }
                kotlin.Unit
            }
        }
    }

    /**
     * Passes itself and arg to ConsumerBridge.dispatch; the behaviour lives in acceptThrows.
     */
    override fun accept(arg: Any?) {
        ConsumerDispatcher.dispatch(this, arg)
    }
}
