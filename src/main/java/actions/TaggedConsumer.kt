/*
 * Runs one of five callback behaviours chosen by the integer branch, casting owner, callback and
 * the accepted value to the types that branch expects. Branches 0 and 3 hand converted data on to
 * a success consumer. Branch 1 handles an error, and the remaining branches run an action before
 * any further step.
 */
package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.live.data.LiveViewerData
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.SmallDialogFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Consumer whose behaviour is picked by [branch]; [owner] and [callback] are the values it works with.
 */
@Suppress("UNCHECKED_CAST")
class TaggedConsumer(val owner: Any?, val callback: Any?, val branch: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Any branch number other than 0 to 3 runs the dialog-action arm.
     */
    override fun acceptThrows(v: Any?) {
        when(branch) {
            0 -> {
                val space = owner as LiveSpaceImpl
                val onSuccess = callback as MNConsumer<LiveViewerData>
                val data = v as LiveViewerData
                // The space is set active before onSuccess receives the viewer data.
                space.isActive = true
                onSuccess.accept(data)
            }
            1 -> {
                // Branch 1 reads only the callback and the value; owner is not used.
                val buttonModel = callback as LegacyButtonModel
                val error = v as CommandError
                // The button is returned to idle before the error dialog appears.
                buttonModel.markIdle()
                DialogUtil.showError(error)
            }
            2 -> {
                // The action runs first; the asset callback and asset value may both be null.
                val action = owner as MNAction
                action.run()
                MNCallback.safeInvoke(callback as MNConsumer<AssetData>?, v as AssetData?)
            }
            3 -> {
                val fragment = owner as SettingsPurchasesListFragment
                val onSuccess = callback as MNConsumer<List<SettingsPurchase>>
                // For a page with totalCountAfter 12, hasMoreItems becomes true; with 0 it becomes
                // false.
                val purchases = v as ListData<PurchasedBundleTinyData>
                // More pages remain while the server reports items after this one
                fragment.hasMoreItems = purchases.totalCountAfter > 0
                val items: List<PurchasedBundleTinyData> = purchases.items
                // Each bundle is wrapped in a SettingsPurchase in the same order, so an empty page
                // gives onSuccess an empty list.
                onSuccess.accept(items.map { SettingsPurchase(it) })
            }
            else -> {
                val dialog = owner as SmallDialogFragment
                val actionWithTitle = callback as ActionWithTitle
                // The action always runs, but the host is dismissed only when isAutoDismiss is
                // set.
                actionWithTitle.action.run()
                if (actionWithTitle.isAutoDismiss) {
                    dialog.containerHost.dismissHost()
                }
            }
        }
    }
}
