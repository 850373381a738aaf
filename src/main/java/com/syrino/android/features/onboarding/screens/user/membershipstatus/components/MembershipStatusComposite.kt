/*
 * Renders a MembershipStatusModel as a list of step components and rebuilds it on every populate.
 * Existing children are cleared, then one MembershipStatusStepComponent with a bottom margin is
 * added per step, in list order.
 */
package com.syrino.android.features.onboarding.screens.user.membershipstatus.components

import com.syrino.android.R
import com.syrino.android.contexts.getDimen
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class MembershipStatusComposite(model: MembershipStatusModel) :
    BaseCompositeComponent<MembershipStatusComposite, MembershipStatusModel>(model)
{
    override fun onSetupComponents() {}

    override fun onRenderLayout(){}

    override fun onPopulateView()
    {
        clearAllComponents()
        for (membershipStatusStep in model.steps)
        {
            // A click runs the step's own execute(), so what a row does comes from the step, not
            // from this composite.
            val membershipStepViewModel = MembershipStatusStepModel().apply {
                updateFromMembershipStatusStep(membershipStatusStep)
                setOnClickHandler {
                    membershipStatusStep.execute()
                }
            }
            val membershipStepView = MembershipStatusStepComponent(membershipStepViewModel)
                .withBottomMargin(getDimen(R.dimen.pixel_8dp))
            addComponent(membershipStepView)
        }
    }
}
