package com.syrino.android.features.drawer.pages

import com.syrino.android.app.models.spaces.api.Network

/**
 * The result is nullable, so callers must handle a missing current network.
 */
object CurrentNetworkProvider : () -> Network? {
    override fun invoke(): Network? = Network.current()
}
