package com.syrino.android.features.payments.screens

import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.fragments.component.BaseComponentFragment

/**
 * Leaves a space that can't be entered (its subscription expired) for the network it belongs to.
 */
object ImmediateSpaceCoordinator {
    @JvmStatic
    fun exit(popup: BaseComponentFragment) {
        popup.dismissPopupFragment()
        MBApplication.getNavigationBus().send(PopToNetworkRoot(), MBApplication.getScope())
    }
}
