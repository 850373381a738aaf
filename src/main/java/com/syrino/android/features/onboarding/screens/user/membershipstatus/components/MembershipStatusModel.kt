/*
 * Holds the ordered steps that MembershipStatusComposite draws; the list is changed in place, so
 * callers mark the model dirty to re-render it.
 */
package com.syrino.android.features.onboarding.screens.user.membershipstatus.components

import com.syrino.android.features.onboarding.models.MembershipStatusStep
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class MembershipStatusModel : BaseComponentModel<MembershipStatusModel>()
{
    var steps = mutableListOf<MembershipStatusStep>()


    fun addStep(step: MembershipStatusStep)
    {
        steps.add(step)
    }

    fun clear()
    {
        steps.clear()
    }
}
