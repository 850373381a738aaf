/*
 * Handles three results, chosen by kind, each using three captured values plus the argument the
 * consumer receives: a bundle card button click, recovery after a network refresh during
 * onboarding payment, and success of a space access request. accept forwards to
 * ConsumerBridge.dispatch while acceptThrows holds the branches, and any kind other than 0 or 1
 * takes the access-request branch.
 */
package app.callbacks3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import app.dispatch4.ConsumerBridge as ConsumerDispatcher
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.SpaceRequestData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.PaymentFragmentModel
import com.syrino.android.features.payments.components.BundleCardModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer whose behaviour is selected by [kind], working on three captured values.
 */
class ChainConsumer(
    val owner: Any,
    val payload: Any,
    val extra: Any,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            0 -> run {
                val self = owner as DiscoveryCardAdapter.BundleViewHolder
                val bundle = payload as BundleThinData
                val plan = extra as PlanData
                val result = arg as BundleCardModel
                self.onButtonClickListener(bundle, plan)
                kotlin.Unit
            }
            // Kind 1: after the refresh, navigation is allowed again and the model switches to
            // PAYMENT_RECOVERY before the completion action runs, so that action sees the recovery
            // strategy already begun.
            1 -> run {
                val self = owner as MBFragment
                val model = payload as PaymentFragmentModel
                val onProcessingComplete = extra as MNAction
                val networkData = arg as NetworkData
                Timber.d("Refreshed Network. Executing Plan Selection Recovery...")
                self.setCanNavigate(true)
                model.beginStrategy(OnboardingStrategy.PAYMENT_RECOVERY)
                MNCallback.safeInvoke(onProcessingComplete)
                kotlin.Unit
            }
            else -> run {
                val self = owner as LegacyButtonModel
                val group = payload as OwnableSpace
                val fragment = extra as BaseAboutFragment<*>
                val requestData = arg as SpaceRequestData
                self.markIdle()
                // Only FlexSpace instances get the flag; for any other OwnableSpace the block
                // yields null and changes nothing.
                run {
                    val it = group as? FlexSpace
                    if (it != null) {
                        it.setHasPendingInviteRequest(true)
                        it
                    } else {
                        null
                    }
                }
                // Runs for every space type, whether or not the flag was set.
                fragment.showRequestAccessButton()
                kotlin.Unit
            }
        }
    }

    override fun accept(arg: Any?) {
        ConsumerDispatcher.dispatch(this, arg)
    }
}
