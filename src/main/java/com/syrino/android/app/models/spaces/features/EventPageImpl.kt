/*
 * Exposes a flex space's event page as an EventPage feature, taking name and position from the
 * space's "event_page" navigation tab and id and status from the space's eventPage record. The
 * getters read the current record each time, so updateData refreshes them, but id is fixed at
 * construction.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.FlexSpaceData

class EventPageImpl(private var data: FlexSpaceData) : EventPage<FlexSpaceData> {

    private val eventPageFeatureTab: FeatureTabData?
        get() = data.navigationTabs.find {
            it.feature == "event_page"
        }

    override val parentId: Long
        get() = data.id

    override val id: EventPage.Id = EventPage.Id(data.eventPage.id)

    override val name: MNString
        get() = eventPageFeatureTab?.displayName?.toMNString()
            ?: MNString.fromStringRes(R.string.event_page_feature)

    /**
     * Enabled needs all three: the current network's EVENT_PAGE flag, an "event_page" tab in this
     * space, and isHidden being false.
     */
    override val isEnabled: Boolean
        get() = Network.current().isFeatureFlagEnabled(FeatureFlag.EVENT_PAGE)
                && eventPageFeatureTab != null
                && !isHidden

    override val position: Int
        get() = eventPageFeatureTab?.position
            ?: -1

    override val status: String
        get() = data.eventPage.status

    override fun updateData(data: FlexSpaceData) {
        this.data = data
    }

}
