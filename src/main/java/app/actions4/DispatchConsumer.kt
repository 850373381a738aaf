/*
 * Routes one asynchronous result to one of seven handlers, picked by the branch number given at
 * construction. The target and extra fields carry each branch's context, and the delivered value
 * is cast to the type that branch expects. A caller must pair a branch with matching target, extra
 * and result types, or the cast throws ClassCastException. Branch 4 builds further consumers and
 * actions with their own branch numbers, which chains the same dispatch pattern into the plan and
 * about-popup flows. Because the class is Serializable, serializing it also needs every field
 * value to be serializable.
 */
package app.actions4

import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.data.json.SearchResultData
import android.net.Uri
import android.os.Message
import app.actions.CallbackAction
import app.billing.ActionDispatch
import app.dispatch5.DispatchConsumer2 as ErrorConsumer
import app.handlers.ConsumerDispatcher as PopupDismissAction
import app.consumers5.DispatchConsumer as ButtonErrorConsumer
import app.consumers5.SwitchingConsumer as DismissCallback
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.drawer.pages.SideEffect
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogHelper
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer that runs one of several callbacks, chosen by [branch].
 */
class DispatchConsumer(
    val target: Any?,
    val extra: Any?,
    val branch: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * Any branch value outside 0 to 5 falls through to the camera branch rather than failing.
     */
    override fun acceptThrows(it: Any?) {
        when (branch) {
            0 -> {
                val user = target as User
                val onJobComplete = extra as () -> Unit
                val assetData = it as AssetData
                Timber.d("Background Uploaded. Asset ID: ${assetData.id}")
                // After these two steps, pendingChanges holds the uploaded asset id under
                // background_image_id and no longer holds the background-bitmap entry.
                user.pendingChanges.remove("background-bitmap")
                user.pendingChanges["background_image_id"] = assetData.id
                // The completion callback is not called directly: it is wrapped in ActionDispatch
                // with branch 1 and run through MNCallback.safeInvoke.
                MNCallback.safeInvoke(ActionDispatch(onJobComplete, 1))
            }
            1 -> {
                val fragment = target as NavigationDrawerFragment
                val item = extra as SideEffect
                val supported = it as Boolean
                // The drawer is closed only when the result is true, but onComplete runs in both
                // cases; extra must be a SideEffect.ShowCustomLink, or the cast below throws.
                if (supported) {
                    fragment.drawerHost.closeDrawer()
                }
                (item as SideEffect.ShowCustomLink).onComplete.invoke()
            }
            2 -> {
                val pager = target as FlexSpaceCollectionFragment.CollectionSpacePager
                // These unchecked casts verify only the raw MNConsumer and ListData types, so a
                // wrong element type surfaces later, when the pager reads the items.
                @Suppress("UNCHECKED_CAST")
                val consumer = extra as MNConsumer<Int>
                @Suppress("UNCHECKED_CAST")
                val result = it as ListData<SearchResultData>
                pager.onFetchSuccess(consumer, result)
            }
            3 -> {
                val service = target as VideoUploadService
                val msg = extra as Message
                val data = it as AssetData
                // The success handler runs before stopSelf; stopSelf(msg.arg1) stops the service
                // only if that start id is the most recent one, so a newer upload start keeps it
                // running.
                service.onSuccessHandler.accept(data)
                service.stopSelf(msg.arg1)
            }
            4 -> {
                val buttonComponent = target as LegacyButtonComponent
                val popup = extra as ExpiredSubscriptionPopup
                val result = it as LegacyButtonModel
                // The button is marked busy before either flow starts; the handlers built below
                // each get the button and their own branch number.
                buttonComponent.model.markBusy()
                // With a suggested plan, the plan page for that bundle opens directly; otherwise
                // the about popup for the space opens with the plan page skipped, and its dismiss
                // listener builds a new DismissCallback for each dismissal and forwards the
                // argument.
                if (popup.space.hasSuggestedPlan()) {
                    PlanAboutLauncher.forBundle(popup.space.suggestedPlan.bundleId)
                        .withDismissHandler(PopupDismissAction(buttonComponent, popup, 4))
                        .withErrorHandler(ButtonErrorConsumer(buttonComponent, 17))
                        .withSuccessHandler(CallbackAction(buttonComponent, 7))
                        .go()
                } else {
                    ContentController.selectSpaceForAboutPopup(popup.space)
                        .withForceSkipPlanAboutPage(true)
                        .withDismissListener(OnDialogDismissListener { DismissCallback(popup, 11).accept(it) })
                        .withErrorHandler(ErrorConsumer(buttonComponent, 15))
                        .withSuccessHandler(DispatchAction(buttonComponent, 12))
                        .go()
                }
            }
            5 -> {
                val listener = target as MNBiConsumer<String, String>
                val connector = extra as BaseWalletConnector
                val walletAddress = it as String
                // The two-argument listener gets the connector's message serialized as JSON first
                // and the wallet address second.
                listener.accept(connector.message.toJsonString(), walletAddress)
            }
            else -> {
                val dialog = target as SmallDialog
                val callback = extra as MNConsumer<MNOptional<LocalFileInfo>>
                val hasPermission = it as Boolean
                // Without camera permission, a permission-denied dialog is shown and the callback
                // is not passed on; with permission, the dialog and callback go to the camera
                // launcher for video recording.
                if (!hasPermission) {
                    DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA)
                } else {
                    Timber.d("Launching camera to record a video")
                    ExternalServiceHelper.openCameraToRecordVideo(dialog, callback)
                }
            }
        }
    }
}
