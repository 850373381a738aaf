/*
 * Consumes a deep-link result and acts on it by branch. Branch 0 treats the value as BundleData
 * and opens the plan-about screen. Any other branch treats it as an OwnableSpace and shows a
 * pinned feed. accept only hands off to ConsumerBridge.acceptSafely, and acceptThrows does the
 * work.
 */
package app.dispatch

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import com.syrino.android.features.onboarding.models.Onboarding
import java.io.Serializable
import app.consumers5.SwitchedActionRunner as DeepLinkContextAction

class DeepLinkResultConsumer3(
    val context: DeepLinkContext,
    val branch: Int,
) : MNConsumer<Any?>, Serializable {
    override fun accept(t: Any?) = when (branch) {
        0   -> ConsumerBridge.acceptSafely(this, t)
        else    -> ConsumerBridge.acceptSafely(this, t)
    }
    override fun acceptThrows(t: Any?) {
        when (branch) {
            // The Boolean passed back by the navigator is ignored; the callback always runs
            // SwitchedActionRunner case 2 on the same context.
            0 -> Onboarding.navigator.launchPlanAbout(
                MNConsumer<Boolean> { DeepLinkContextAction(context, 2).run() },
                t as BundleData
            )
            else -> {
                PinnedFeedFragment.create(t as OwnableSpace, context.pinnedType).show()
                // Success is signalled only after the fragment's show call returns.
                context.signalSuccess()
            }
        }
    }
}
