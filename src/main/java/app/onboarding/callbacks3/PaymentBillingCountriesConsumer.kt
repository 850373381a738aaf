/*
 * Two-argument callback that, when called with a success action and an error consumer, requests
 * billing countries through NetworkPresenter for the payment fragment.
 */
package app.onboarding.callbacks3

import app.dispatch7.SwitchedConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.screens.PaymentFragment
import com.syrino.android.features.onboarding.screens.PaymentFragmentModel
import java.io.Serializable

public class PaymentBillingCountriesConsumer(
    private val fragment: PaymentFragment,
    private val model: PaymentFragmentModel
) : MNBiConsumer<Any?, Any?>, Serializable {
    private fun onSuccess(
        successRunnable: Any?,
        errorConsumer: Any?
    ) {
        // The success action is wrapped in a SwitchedConsumer bound to the fragment model. A first
        // argument that is not an MNAction fails the cast with ClassCastException, while the
        // MNConsumer<Any?> cast checks only the raw type.
        NetworkPresenter.getBillingCountries(
            fragment,
            SwitchedConsumer(
                model,
                successRunnable as MNAction,
                9
            ),
            errorConsumer as MNConsumer<Any?>
        )
    }

    public override fun accept(a: Any?, b: Any?) {
        onSuccess(a, b)
    }
}
