package app.dialogs

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.PurchasedBundleData
import app.dispatch4.ConsumerBridge
import app.feature.helpers.MultiAction
import java.io.Serializable
import timber.log.Timber

/**
 * Shared callbacks of the plan and live-space helpers.
 */
object AppCallbacks {

    /** Nothing runs after the call. */
    @JvmField
    val noOpAction: MNAction = MultiAction.NO_OP

    /** A changed plan leaves the plan toggle screen, back to the plan the bundle now holds. */
    @JvmField
    val planChangeCallback: MNConsumer<PurchasedBundleData> = PlanChangeCallback()

    private class PlanChangeCallback : MNConsumer<PurchasedBundleData>, Serializable {
        override fun acceptThrows(bundle: PurchasedBundleData) {
            Timber.d("Plan Changed for Bundle ${bundle.id}")
            FragmentNavigator.handleBackPressed()
        }

        override fun accept(bundle: PurchasedBundleData) = ConsumerBridge.dispatch(this, bundle)
    }
}
