/*
 * Passes a two-argument callback on to one of two owners, chosen by the type code given at
 * construction, so one serializable class serves both callers.
 */
package app.feed.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragmentModel
import java.io.Serializable

class BiDispatcher(private val owner: Any, private val type: Int) : MNBiConsumer<Any, Any>, Serializable {
    override fun accept(first: Any, second: Any) {
        // Type 0 reads only the first argument. Any other type ignores both arguments. A wrong
        // owner for the type throws ClassCastException.
        when (type) {
            0 -> (owner as BaseFeedFragment).refreshBranding(first as MNAction)
            else -> (owner as AccountManagementFragmentModel).updateSaveButtonEnabled()
        }
    }
}
