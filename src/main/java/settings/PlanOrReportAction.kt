/*
 * Packs two unrelated actions into one serializable MNAction whose three untyped fields are
 * reinterpreted per mode. Callers must pass objects of the types the chosen branch casts to; a
 * mismatch surfaces only as a ClassCastException when runThrows executes.
 */
package settings

import app.callbacks6.ConsumerAdapter
import app.callbacks6.RoutedPairConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Shared action: mode 0 buys the selected plan's bundle, any other mode reports a post as spam.
 */
class PlanOrReportAction(
    val target: Any,
    val data: Any,
    val extra: Any,
    val mode: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        // Only exactly 0 selects the purchase; every other value, negative or positive, falls to
        // the report branch.
        if (mode == 0) {
            val fragment = this.target as SettingsPlanFragment
            val plan = this.data as PlanData
            val buttonModel = this.extra as LegacyButtonModel
            // Buys the plan for the fragment's bundle, passing any bundle token held by
            // DeepLinkContext and an empty string. The last two arguments are consumers built over
            // the fragment, button model and plan, with cases 9 and 2.
            NetworkPresenter.buyBundle(
                fragment, fragment.bundle.id, plan.id,
                DeepLinkContext.bundleTokenOrNull, null, String.empty(), RoutedPairConsumer(
                    fragment, buttonModel, 9), ConsumerAdapter(
                    buttonModel, fragment, plan, 2)
            )
        } else {
            val card = this.target as PostCard
            val onReported = this.data as MNAction
            // This generic cast is unchecked: at runtime only the MNConsumer type is verified, not
            // its type argument.
            val onDismiss = this.extra as MNConsumer<Any?>
            // The reason is fixed to the literal spam, and onReported and onDismiss are passed
            // straight through.
            DialogUtil.blacklistPostFromFeed(
                card,
                "spam",
                onReported,
                onDismiss
            )
        }
    }
}
