package com.syrino.android.features.drawer.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.drawer.components.collections.FlexSpaceCollectionState
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureState
import com.syrino.android.features.drawer.components.links.LinkItemState

/**
 * What the navigation drawer shows: the network's header, its global features, collections and
 * custom links, the host actions, and the handlers of its buttons. Backed by Compose state, so a
 * change recomposes the drawer.
 */
class NavigationDrawerState {
    var networkName by mutableStateOf(MNString.EMPTY)
    var networkAvatarUrl by mutableStateOf("")
    var bannerEnabled by mutableStateOf(false)
    var networkBannerUrl by mutableStateOf("")

    var networkSwitchEnabled by mutableStateOf(false)
    var goLiveNetworkEnabled by mutableStateOf(false)
    var networkSettingsEnabled by mutableStateOf(false)
    var quickCreateEnabled by mutableStateOf(false)

    val globalFeatures = mutableStateListOf<GlobalFeatureState>()
    val flexSpaceCollections = mutableStateListOf<FlexSpaceCollectionState>()
    val linkItems = mutableStateListOf<LinkItemState>()

    var switchNetworkClickHandler: () -> Unit = {}
    var quickCreateCollectionClickHandler: () -> Unit = {}
    var quickCreateFlexSpaceClickHandler: () -> Unit = {}
    var networkDetailsClickHandler: () -> Unit = {}
    var networkSettingsClickHandler: () -> Unit = {}
    var personalSettingsClickHandler: () -> Unit = {}
    var goLiveNetworkClickHandler: () -> Unit = {}
}
