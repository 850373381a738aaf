package com.syrino.android.features.invite.components

import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The ambassador's progress: members referred so far, how many more the next level needs and its
 * name, read from the current user on each render.
 */
class AmbassadorSummaryModel : BaseComponentModel<AmbassadorSummaryModel>() {
    val referralCount: Int
        get() = User.current().referralCount

    val referralsToNextLevel: Int
        get() = User.current().nextAmbassadorLevelUnlockCount

    val nextLevelName: String
        get() = User.current().getNextAmbassadorLevel().name
}
