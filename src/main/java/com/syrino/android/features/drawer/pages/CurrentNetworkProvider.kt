package com.syrino.android.features.drawer.pages

import com.syrino.android.app.models.spaces.api.Network

/**
 * Gives the current network, as NavigationDrawerViewModel.Factory reads it.
 */
object CurrentNetworkProvider : () -> Network {
    override fun invoke(): Network = Network.current()
}
