/*
 * Lets a Network serve as an AboutSpace: every member delegates to it, and canInvite forwards to
 * canInvite().
 */
package com.syrino.android.app.models.spaces.about

import com.syrino.android.app.models.spaces.api.AboutSpace
import com.syrino.android.app.models.spaces.api.Network

class NetworkAboutSpace(
    private val network: Network
): AboutSpace, Network by network {
    override val canInvite: Boolean
        get() = network.canInvite()
}
