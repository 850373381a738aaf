/*
 * Component model for one network row, wrapping an optional network.
 */
package com.syrino.android.features.onboarding.screens.selectnetwork

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class NavigateToNetworkListItem(
    var network: Network? = null
) : BaseComponentModel<NavigateToNetworkListItem>(), NetworkListItem {

    /**
     * These getters read network on every access, so each one is null while network is null.
     */
    val avatarUrl get() = network?.lightAvatarUrl
    val networkId get() = network?.id
    val name get() = network?.name

}
