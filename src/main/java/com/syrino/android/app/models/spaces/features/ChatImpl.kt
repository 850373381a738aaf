/*
 * Derives a space's chat feature from the first navigation tab whose feature is "chat". name,
 * position and isEnabled search the current data on every read, so updateData changes them
 * immediately.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.FlexSpaceData

class ChatImpl(
    private var data: FlexSpaceData
) : Chat<FlexSpaceData> {
    /**
     * Evaluated once at construction, so a later updateData does not change the id; it is -1 when
     * no chat tab exists at that time.
     */
    override val id = Chat.Id(findChatTab()?.id ?: -1L)

    /**
     * Uses the tab's displayName, and falls back to the R.string.chat resource when there is no
     * chat tab or the name is null.
     */
    override val name: MNString
        get() = findChatTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.chat)
    override val parentId get() = data.id
    /**
     * -1 when the data has no chat tab.
     */
    override val position get() = findChatTab()?.position ?: -1
    override val isEnabled get() = findChatTab() != null

    override fun updateData(data: FlexSpaceData) {
        this.data = data
    }

    private fun findChatTab(): FeatureTabData? {
        data.navigationTabs.forEach {
            if (it.feature == "chat") return it
        }
        return null
    }
}
