package com.syrino.android.features.onboarding.data

import app.callbacks6.SwitchingConsumer2
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.SelectableCategory

/**
 * The network that the create-network flow registers: its name and the creator categories to
 * choose from (with the ones chosen).
 */
class NetworkRegistration {
    var name: String = ""

    val categories: MutableList<SelectableCategory> = mutableListOf()

    val creatorCategories: List<SelectableCategory>
        get() = categories

    /** Fetches the creator categories offered for a new network; they replace the list. */
    fun fetchCreatorCategories(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        NetworkPresenter.getOnboardingData(
            FragmentNavigator.getCurrentFragment(),
            SwitchingConsumer2(onSuccess, this, 3),
            onError
        )
    }
}
