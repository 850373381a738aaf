package com.syrino.android.features.invite.screens

import com.syrino.android.data.json.MemberData
import com.syrino.android.features.profile.screens.ProfileFragment

/**
 * Opens people from the invite screens.
 */
object BrowserUtil {
    /** Shows the profile of [member]. */
    @JvmStatic
    fun viewUserProfile(member: MemberData) {
        ProfileFragment.createForUser(member.id).show()
    }
}
