package app.listeners.carousel

import android.view.View
import com.syrino.android.features.onboarding.models.Onboarding

/**
 * The discovery carousel's "Create a network" card: a tap starts the onboarding's network creation
 * flow. One shared instance serves every card (DiscoveryCardNetworkCreatePopulator).
 */
class NetworkCreateClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        Onboarding.navigator.beginNetworkCreate()
    }

    companion object {
        @JvmField
        val INSTANCE = NetworkCreateClickListener()
    }
}
