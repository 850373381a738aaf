/*
 * Holds the mutable state that AvatarHeaderComponent reads when populating and toggling its
 * spinner. Blank strings count as absent, so hasAvatarUrl and hasTitle are false for empty or
 * whitespace-only values.
 */
package com.syrino.android.ui.components.headers

import androidx.annotation.DrawableRes


import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class AvatarHeaderModel : BaseComponentModel<AvatarHeaderModel>() {
    @DrawableRes var iconImage: Int? = null
    var title: String = ""
    var person: PersonThinData? = null
    var updateTrackingMode = Avatar.UpdateTrackingMode.NONE
    var avatarUrl = ""
    var showCoachmark = false
    val hasAvatarUrl get() = avatarUrl.isNotBlank()
    val hasTitle get() = title.isNotBlank()
}
