/*
 * Exposes a flex space's "discovery" navigation tab as a Discovery feature: it is enabled exactly
 * when that tab exists, and without it the name falls back to a string resource and the position
 * to -1. id is computed once at construction, so a tab added or removed through updateData changes
 * name, position and isEnabled but not id.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.FlexSpaceData

class FlexSpaceDiscoveryImpl(private var data: FlexSpaceData) : Discovery<FlexSpaceData> {

    private val discoveryFeatureTab: FeatureTabData?
        get() = data.navigationTabs.find {
            it.feature == "discovery"
        }

    override val parentId: Long
        get() = data.id

    override val id = Discovery.Id(discoveryFeatureTab?.id ?: -1)

    override val name: MNString
        get() = discoveryFeatureTab?.displayName?.toMNString()
            ?: MNString.fromStringRes(R.string.discovery)

    override val isEnabled: Boolean
        get() = discoveryFeatureTab != null

    override val position: Int
        get() = discoveryFeatureTab?.position ?: -1

    override fun updateData(data: FlexSpaceData) {
        this.data = data
    }
}
