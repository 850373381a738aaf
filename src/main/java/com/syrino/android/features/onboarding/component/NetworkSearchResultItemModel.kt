/*
 * Exposes one Network as ready-to-show values; every getter reads the network field at call time,
 * so assigning a new network changes all of them with no other update.
 */
package com.syrino.android.features.onboarding.component

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class NetworkSearchResultItemModel : BaseComponentModel<NetworkSearchResultItemModel>() {
    var network: Network = Network.EMPTY

    /**
     * isBlank also treats whitespace-only text, such as "  ", as having no subtitle.
     */
    val hasNetworkSubtitle get() = !network.subtitle.isBlank()

    val networkAvatarUrl get() = network.lightAvatarUrl
    val networkBadgeString get() = SpacePrivacy.toUserFacingString(network.privacy)
    val networkSubtitle get() = network.subtitle
    val networkTitle get() = network.name
    val isCurrentNetwork get() = Network.isCurrent(network.id)
    val isSavedNetwork get() = AppConfig.hasSavedNetwork(network.id)
}
