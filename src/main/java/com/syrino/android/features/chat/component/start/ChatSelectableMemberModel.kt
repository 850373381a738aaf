/*
 * Builds a chat-specific selectable member model in one call, so callers get an instance with its
 * member and tracking mode already set.
 */
package com.syrino.android.features.chat.component.start

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.SelectableMemberModel

class ChatSelectableMemberModel : SelectableMemberModel() {
    companion object {
        @JvmStatic
        fun create(member : PersonThinData, updateTrackingMode : Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.ALL_STATUS) : ChatSelectableMemberModel {
            return ChatSelectableMemberModel().apply {
                this.memberData = member
                this.updateTrackingMode = updateTrackingMode
            }
        }
    }
}
