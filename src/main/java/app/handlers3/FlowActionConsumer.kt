/*
 * Bundles nine separate callbacks into one serializable consumer. Each instance holds two captured
 * values and a caseIndex, and acceptThrows runs the body for that index. accept does not run a
 * body itself: it passes this instance and its argument to ConsumerBridge.dispatch. The captured
 * pair and the argument must match the case chosen at construction, because every case casts them
 * without checking. The bodies clear tracked ad impressions, finish a session restore, route
 * upload and meeting results, collapse a billing selector, open an About popup and start a wallet
 * confirmation.
 */
package app.handlers3

import android.content.Intent
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.ProductListItemModel
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.payments.components.BillingSelectorModel
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyButtonModel
import app.actions.UiAction
import app.dispatch4.ConsumerBridge
import app.callbacks6.ResultHandler
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer holding two captured values; [caseIndex] selects which handler body runs.
 */
class FlowActionConsumer(
    val firstCaptured: Any?,
    val secondCaptured: Any?,
    val caseIndex: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * Runs the branch chosen by caseIndex. Each branch casts the captured values, and usually obj, to its
     * own expected types, so a mismatch throws ClassCastException.
     */
    override fun acceptThrows(obj: Any?) {
        // Values 0 to 7 each pick their own body. Any other value, including a negative one, falls
        // to the wallet-confirm body in else.
        when (caseIndex) {
            0 -> {
                val impressionsTracker = firstCaptured as ImpressionsTracker
                val list = secondCaptured as ArrayList<String>
                // Removes each key in the captured list from adImpressions. obj is not read in
                // this case, and an empty list changes nothing.
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    impressionsTracker.adImpressions.remove(key)
                }
            }
            1 -> {
                val onResult = firstCaptured as MNConsumer<Boolean>
                val subscriptionHandler = secondCaptured as SubscriptionHandler
                // The cast only checks that obj is an AppSessionResult. Its content is never used.
                obj as AppSessionResult
                Timber.d("Session Restore Complete. Concluding Reboot Sequence...")
                // The caller's consumer receives true before finishBoot runs with the captured
                // subscription handler.
                MNCallback.safeInvoke(onResult, true)
                App.finishBoot(subscriptionHandler, ResultHandler.IS_BOOLEAN_RESULT)
            }
            2 -> {
                val videoSource = firstCaptured as VideoSource
                val onSuccess = secondCaptured as MNAction
                // Passes both captured values and the list result to the static
                // VideoSource.handleListData, which does the rest of the work.
                VideoSource.handleListData(videoSource, onSuccess, obj as ListData<*>)
            }
            3 -> {
                val onComplete = firstCaptured as MNAction
                val component = secondCaptured as PromoCardComponent
                // onComplete runs before the cast of obj. If obj is not an Intent, onComplete has
                // still run when the cast throws.
                onComplete.run()
                component.handleIntent(obj as Intent)
            }
            4 -> {
                val fragment = firstCaptured as ReadyToGoFragment
                val button = secondCaptured as LegacyButtonModel
                val data = obj as ChimeMeetingData
                // The button goes back to idle only after _onSuccess.accept returns.
                fragment._onSuccess.accept(data)
                button.markIdle()
            }
            5 -> {
                val onCleanup = firstCaptured as MNAction
                val onError = secondCaptured as MNConsumer<CommandError>
                val e = obj as CommandError
                // The message is logged and the cleanup action runs before the same CommandError
                // is forwarded through MNCallback.safeInvoke.
                Timber.w("File Upload Failure: %s", e.message)
                onCleanup.run()
                MNCallback.safeInvoke(onError, e)
            }
            6 -> {
                val container = firstCaptured as BillingSelectorModel
                val onOpenView = secondCaptured as () -> Unit
                // obj is only type-checked. The captured model is the one that gets collapsed, not
                // obj.
                obj as BillingSelectorModel
                // The selector is collapsed before the open-view function runs.
                container.isExpanded = false
                onOpenView()
            }
            7 -> {
                val fragment = firstCaptured as ExternalPlanAboutFragment
                val network = secondCaptured as Network
                obj as ProductListItemModel
                // Only a multi-product bundle opens the popup; any other bundle makes this case do
                // nothing. The builder chain skips the plan About page and turns on bundled
                // product mode before go() launches it.
                if (fragment.bundle.isMultiProductBundle) {
                    Timber.d("Showing Space About UI (Bundled Product Mode)...")
                    ContentController.selectSpaceForAboutPopup(network).withForceSkipPlanAboutPage(true)
                        .withBundledProductMode(true).go()
                }
            }
            else -> {
                val buttonModel = firstCaptured as ButtonModel
                val composite = secondCaptured as ConfirmWalletComposite
                obj as ButtonModel
                // The button is marked busy before the handler is looked up. When
                // onConfirmClickHandler is null, the button stays busy and nothing else happens.
                buttonModel.markBusy()
                // model must be a ConfirmWalletModel, or this cast throws.
                val onConfirmClickHandler = (composite.model as ConfirmWalletModel).onConfirmClickHandler
                // The handler receives a UiAction that wraps the busy button together with the
                // number 8.
                onConfirmClickHandler?.accept(UiAction(buttonModel, 8))
            }
        }
    }

    /**
     * Every value of caseIndex takes the same path: this instance and obj go unchanged to
     * ConsumerBridge.dispatch.
     */
    override fun accept(obj: Any?) {
        // Adding a new case needs no change here, because else makes the same call.
        when (caseIndex) {
            0 -> ConsumerBridge.dispatch(this, obj)
            1 -> ConsumerBridge.dispatch(this, obj)
            2 -> ConsumerBridge.dispatch(this, obj)
            3 -> ConsumerBridge.dispatch(this, obj)
            4 -> ConsumerBridge.dispatch(this, obj)
            5 -> ConsumerBridge.dispatch(this, obj)
            6 -> ConsumerBridge.dispatch(this, obj)
            7 -> ConsumerBridge.dispatch(this, obj)
            else -> ConsumerBridge.dispatch(this, obj)
        }
    }
}
