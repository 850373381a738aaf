/*
 * Describes one step in a membership status list: its state, title, optional subtitle and optional
 * action. Companion factories build each step kind from a string resource. Some attach an action
 * that starts an OnboardingStrategy through Onboarding.navigator or runs an OnboardingAction;
 * others attach none, so execute does nothing for them.
 */
package com.syrino.android.features.onboarding.models

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.models.constants.MembershipStatusStepState
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import app.callbacks6.OnboardingAction

/**
 * No factory sets subtitle, so steps built through them keep MNString.EMPTY.
 */
data class MembershipStatusStep(
    val state: MembershipStatusStepState,
    val title: MNString,
    val subtitle: MNString = MNString.EMPTY,
    val onExecute: MNAction? = null
) {
    /**
     * Each factory takes its state from the caller, so the same step kind can be shown in any
     * MembershipStatusStepState.
     */
    companion object {
        fun createRequestDeclined(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(state, MNString.fromStringRes(R.string.request_declined))
        }

        /**
         * Uses the same OnboardingAction argument as createContinueQuestions; the two differ only
         * in title.
         */
        fun createEditAnswers(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(
                state,
                MNString.fromStringRes(R.string.edit_answers),
                onExecute = OnboardingAction(1)
            )
        }

        fun createContinueQuestions(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(
                state,
                MNString.fromStringRes(R.string.continue_questions),
                onExecute = OnboardingAction(1)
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
         * The only factory whose action comes from the caller rather than being built here.
         */
        fun createRejoinNetwork(state: MembershipStatusStepState, onRejoin: MNAction): MembershipStatusStep {
            return MembershipStatusStep(state, MNString.fromStringRes(R.string.rejoin_network), onExecute = onRejoin)
        }

        /**
         * The lambda reads Onboarding.navigator when execute runs, not when the step is created.
         */
        fun createApproved(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(
                state,
                MNString.fromStringRes(R.string.approved),
                onExecute = MNAction { Onboarding.navigator.beginStrategy(OnboardingStrategy.COMPLETION) }
            )
        }

        fun createEditAccount(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(
                state,
                MNString.fromStringRes(R.string.edit_account),
                onExecute = MNAction { Onboarding.navigator.beginStrategy(OnboardingStrategy.ACCOUNT_MANAGEMENT) }
            )
        }

        fun createChoosePlan(state: MembershipStatusStepState): MembershipStatusStep {
            return MembershipStatusStep(
                state,
                MNString.fromStringRes(R.string.choose_plan),
                onExecute = MNAction { Onboarding.navigator.beginStrategy(OnboardingStrategy.PAYMENT_RECOVERY) }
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
     * Does nothing when onExecute is null, as for steps from createApprovalPending or
     * createUnableToJoin.
     */
    fun execute() {
        onExecute?.run()
    }
}
