package com.syrino.android.features.invite.screens

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.GeneralMembersListFragment

/**
 * Navigation of the ambassador screens.
 */
object AmbassadorModule {
    /** The members that the current user referred to the space [spaceId]. */
    @JvmStatic
    fun openMemberReferralsFragment(spaceId: Long) {
        GeneralMembersListFragment.forAssociation(
            User.current().id,
            MNString.fromStringRes(R.string.members_you_referred).get(MBApplication.getMainActivity() as android.content.Context),
            GeneralMembersListFragment.ListType.REFERRED
        ).show()
    }
}
