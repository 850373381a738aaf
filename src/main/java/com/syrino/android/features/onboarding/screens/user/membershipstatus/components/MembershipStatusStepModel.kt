/*
 * Turns a MembershipStatusStep into view state: the title, subtitle and state are copied from the
 * step, and the style is worked out from the state each time it is read.
 */
package com.syrino.android.features.onboarding.screens.user.membershipstatus.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.models.MembershipStatusStep
import com.syrino.android.features.onboarding.models.constants.MembershipStatusStepState
import com.syrino.android.features.onboarding.screens.user.membershipstatus.styles.MembershipStatusStepComponentActiveStyle
import com.syrino.android.features.onboarding.screens.user.membershipstatus.styles.MembershipStatusStepComponentDefaultStyle
import com.syrino.android.features.onboarding.screens.user.membershipstatus.styles.MembershipStatusStepComponentErrorStyle
import com.syrino.android.features.onboarding.screens.user.membershipstatus.styles.MembershipStatusStepComponentStyle
import com.syrino.android.features.onboarding.screens.user.membershipstatus.styles.MembershipStatusStepComponentUnstartedStyle
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class MembershipStatusStepModel : BaseComponentModel<MembershipStatusStepModel>()
{
    companion object
    {
        fun fromMembershipStatusStep(step: MembershipStatusStep): MembershipStatusStepModel {
            return MembershipStatusStepModel().apply { updateFromMembershipStatusStep(step) }
        }
    }


    var title: MNString = MNString.EMPTY
    var subtitle: MNString = MNString.EMPTY
    var state = MembershipStatusStepState.NOT_STARTED

    /**
     * The checks run in order, so error comes first: an errored step that has not started still
     * gets the error style. An active step gets the active style only if it is neither errored nor
     * unstarted. Each read builds a new style object.
     */
    val componentStyle: MembershipStatusStepComponentStyle get() {
        return when {
            state.isError -> MembershipStatusStepComponentErrorStyle()
            !state.hasStarted -> MembershipStatusStepComponentUnstartedStyle()
            state.isActive -> MembershipStatusStepComponentActiveStyle()
            else -> MembershipStatusStepComponentDefaultStyle()
        }
    }


    /**
     * Overwrites all three fields, so a reused model keeps nothing from its previous step.
     */
    fun updateFromMembershipStatusStep(step: MembershipStatusStep)
    {
        title = step.title
        subtitle = step.subtitle
        state = step.state
    }
}
