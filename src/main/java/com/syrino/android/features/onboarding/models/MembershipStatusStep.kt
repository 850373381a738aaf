package com.syrino.android.features.onboarding.models

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.models.constants.MembershipStatusStepState

/**
 * One row of the membership status list. onExecute is null for rows that only display text.
 */
data class MembershipStatusStep(
    val state: MembershipStatusStepState,
    val title: MNString,
    val subtitle: MNString = MNString.EMPTY,
    val onExecute: MNAction? = null
) {
    /**
     * Only edit answers, continue questions, approved, edit account, choose plan and rejoin get an
     * action. Every factory leaves subtitle empty.
     */
    companion object {
        fun createRequestDeclined(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(state, MNString.fromStringRes(R.string.request_declined))
        }

        fun createEditAnswers(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(
                state,
                MNString.fromStringRes(R.string.edit_answers),
                onExecute = MNAction { Onboarding.navigator.startOnboarding() }
            )
        }

        fun createContinueQuestions(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(
                state,
                MNString.fromStringRes(R.string.continue_questions),
                onExecute = MNAction { Onboarding.navigator.bypassMembership() }
            )
        }

        fun createApprovalPending(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(state, MNString.fromStringRes(R.string.approval_pending))
        }

        fun createViewPlansOnWeb(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(state, MNString.fromStringRes(R.string.view_plans_on_web))
        }

        fun createUnableToJoin(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(state, MNString.fromStringRes(R.string.unable_to_join))
        }

        /**
         * The rejoin action comes from the caller, unlike the other factories, which build their
         * own navigator call.
         */
        fun createRejoinNetwork(state: MembershipStatusStepState, onRejoin: MNAction): MembershipStatusStep {
            return MembershipStatusStep(state, MNString.fromStringRes(R.string.rejoin_network), onExecute = onRejoin)
        }

        fun createApproved(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(
                state,
                MNString.fromStringRes(R.string.approved),
                onExecute = MNAction { Onboarding.navigator.completeOnboarding() }
            )
        }

        fun createEditAccount(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(
                state,
                MNString.fromStringRes(R.string.edit_account),
                onExecute = MNAction { Onboarding.navigator.showAccountManagement() }
            )
        }

        fun createChoosePlan(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(
                state,
                MNString.fromStringRes(R.string.choose_plan),
                onExecute = MNAction { Onboarding.navigator.showPaymentRecovery() }
            )
        }

        fun createConfirmPayment(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(state, MNString.fromStringRes(R.string.confirm_payment))
        }

        fun createRemovedFromNetwork(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(state, MNString.fromStringRes(R.string.removed_from_network))
        }
    }

    /**
     * Does nothing when the step has no action.
     */
    fun execute() {
        onExecute?.run()
    }
}
