/*
 * Runs one of twelve callback behaviours, chosen once by the integer kind, on a fixed target
 * object, feeding in the single value each call supplies. Each branch casts both target and the
 * incoming value to the types it expects, so a mismatched pair throws ClassCastException before
 * any other branch code runs. Most branches make one or two calls on the target. The
 * membership-status branch instead rebuilds a whole screen from the session's current membership
 * problem, and the payment-confirm branch runs a purchase with busy and read-only handling. The
 * target is the only state an instance holds.
 */
package app.onboarding.callbacks

import android.text.Editable

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.components.PollChoiceModel
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.SocialSignInButtonModel
import com.syrino.android.features.onboarding.models.MembershipStatusStep
import com.syrino.android.features.onboarding.models.constants.MembershipProblem
import com.syrino.android.features.onboarding.models.constants.MembershipStatusStepState
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.PlanSelectionFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.screens.user.membershipstatus.MembershipStatusFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.features.payments.data.Card
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.mb.R

import app.dispatch.MultiplexAction
import app.dispatch.CallbackAction
import app.billing.ActionDispatch as ActionMultiplex
import app.actions2.OnboardingAction
import app.actions4.DispatchAction
import app.questions.ActionDispatcher
import app.payments.actions.ActionRunnable as NetworkAction

import timber.log.Timber

import java.io.Serializable

import kotlin.jvm.internal.Ref

/**
 * Shared consumer for several callbacks; [kind] selects which one this instance performs on [target].
 */
class IndexedConsumer(
        val target: Any,
        val kind: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * The suppression covers the generic cast to ListData<Nothing> in kind 3, which the runtime
     * cannot check against the item type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(t: Any?) {
        // Kinds 0 through 10 have their own branches; every other integer, negative ones included,
        // falls through to the RecyclerComponent branch at the end.
        when (kind) {
            // Copies edited poll-choice text into the choice model.
            0 -> {
                val component = target as PollChoiceComponent
                val editable = t as Editable
                // The text is written before signalTextChanged is called, so anything reacting to
                // that signal reads the new value.
                with(component.model as PollChoiceModel) {
                    this.choice.text = editable.toString()
                    this.signalTextChanged()
                }
            }
            1 -> {
                val component = target as MemberListComponent
                val error = t as CommandError
                error.message
                // The list is rendered and populated first and only then collapsed, whatever the
                // error contains.
                component.renderAndPopulate()
                component.expanded = false
            }
            // On a command error for the face list, only the shared loading dialog is closed;
            // nothing on the adapter changes.
            2 -> {
                val adapter = target as FaceExplorerComponent.HorizontalFaceListAdapter
                val commandError = t as CommandError
                LoadingDialog.close()
            }
            3 -> {
                val adapter = target as SpaceMembersListFragment.RecyclerViewAdapter
                // ListData<Nothing> lets the items go to onFetchSuccess without naming an element
                // type.
                val listData = t as ListData<Nothing>
                adapter.onFetchSuccess(listData.items)
            }
            4 -> {
                val model = target as PlanSelectionFragmentModel
                // The bare cast only checks the footer model's type; a wrong type throws before
                // goBack is reached.
                t as OnboardingFooterModel
                model.strategy.goBack()
            }
            5 -> {
                val model = target as NetworkJoinSignUpFragmentModel
                t as SocialSignInButtonModel
                // Starts the LinkedIn bypass strategy with no intermediate screen and completion
                // as the next strategy, handing over a CallbackAction bound to the same model with
                // selector 5.
                model.beginBypassStrategy(OnboardingStrategy.LINKEDIN_AUTH,
                        OnboardingScreen.NONE, OnboardingStrategy.COMPLETION, CallbackAction(model, 5))
            }
            // Builds the membership-status screen: a list of steps, an optional problem text, an
            // optional primary action, the sign-out button and usually the signed-in-as row.
            6 -> {
                val model = target as MembershipStatusFragmentModel
                t as MembershipProblem
                // The spinner is hidden before the branch runs, so it is gone even when no branch
                // below matches.
                model.spinnerModel.gone()
                with (model) {
                    // The branch is picked from AppSession.membershipStatus.problem, not from the
                    // incoming value, which is only type-checked; a problem with no case here
                    // leaves the screen with just the spinner hidden.
                    when (AppSession.membershipStatus.problem) {
                        MembershipProblem.NONE -> {
                            showSteps(
                                    MembershipStatusStep.createEditAccount(MembershipStatusStepState.COMPLETE),
                                    MembershipStatusStep.createEditAnswers(MembershipStatusStepState.COMPLETE),
                                    MembershipStatusStep.createApproved(MembershipStatusStepState.COMPLETE_ACTIVE)
                            )
                            // NONE is the only case that marks the approved step COMPLETE_ACTIVE
                            // and offers the complete-onboarding action.
                            showPrimaryCallToAction(MNString.fromStringRes(R.string.enter_network), OnboardingAction.COMPLETE_ONBOARDING)
                            configureSignOutButton()
                            signedInAsModel.show()
                        }
                        // UNKNOWN and REQUEST_CHECK share one view: a generic problem text and no
                        // primary action.
                        MembershipProblem.UNKNOWN, MembershipProblem.REQUEST_CHECK -> {
                            showSteps(
                                    MembershipStatusStep.createEditAccount(MembershipStatusStepState.COMPLETE),
                                    MembershipStatusStep.createUnableToJoin(MembershipStatusStepState.TROUBLE)
                            )
                            showProblemDescription(MNString.fromStringRes(R.string.account_action_generic_problem_template))
                            configureSignOutButton()
                            signedInAsModel.show()
                        }
                        MembershipProblem.REJOIN -> {
                            showSteps(
                                    MembershipStatusStep.createEditAccount(MembershipStatusStepState.COMPLETE),
                                    MembershipStatusStep.createRejoinNetwork(MembershipStatusStepState.TROUBLE, dismissAction)
                            )
                            showProblemDescription(MNString.fromStringRes(R.string.account_action_removed_from_public_template))
                            showPrimaryCallToAction(MNString.fromStringRes(R.string.rejoin_network), dismissAction)
                            configureSignOutButton()
                            signedInAsModel.show()
                        }
                        MembershipProblem.REMOVED -> {
                            showSteps(
                                    MembershipStatusStep.createEditAccount(MembershipStatusStepState.COMPLETE),
                                    MembershipStatusStep.createRemovedFromNetwork(MembershipStatusStepState.TROUBLE)
                            )
                            showProblemDescription(MNString.fromStringRes(R.string.account_action_removed_from_secret_template))
                            configureSignOutButton()
                            signedInAsModel.show()
                        }
                        // BANNED is the only case that shows a single step and skips
                        // signedInAsModel.show().
                        MembershipProblem.BANNED -> {
                            showSteps(
                                    MembershipStatusStep.createRemovedFromNetwork(MembershipStatusStepState.TROUBLE)
                            )
                            showProblemDescription(MNString.fromStringRes(R.string.account_action_banned_template))
                            configureSignOutButton()
                        }
                        MembershipProblem.PAYMENT_LAPSED -> {
                            // Only when the network has no free bundles and cannot sell digital
                            // plans is the user sent to view plans on the web. For example,
                            // hasFreeBundles false with canPurchaseDigitalPlans true takes the
                            // else branch and offers choose-plan.
                            if (!Network.current().hasFreeBundles() && !Network.current().canPurchaseDigitalPlans()) {
                                showSteps(
                                        MembershipStatusStep.createEditAccount(MembershipStatusStepState.COMPLETE),
                                        MembershipStatusStep.createViewPlansOnWeb(MembershipStatusStepState.TROUBLE)
                                )
                                // Each call to action on this screen is a different action class
                                // built from the model and an integer selector; what each selector
                                // does is defined in that class, not here.
                                showPrimaryCallToAction(MNString.fromStringRes(R.string.refresh), ActionMultiplex(model, 11))
                            } else {
                                showSteps(
                                        MembershipStatusStep.createEditAccount(MembershipStatusStepState.COMPLETE),
                                        MembershipStatusStep.createChoosePlan(MembershipStatusStepState.INCOMPLETE_ACTIVE),
                                        MembershipStatusStep.createConfirmPayment(MembershipStatusStepState.NOT_STARTED)
                                )
                                showPrimaryCallToAction(MNString.fromStringRes(R.string.choose_plan), DispatchAction(model, 10))
                            }
                            configureSignOutButton()
                            signedInAsModel.show()
                        }
                        MembershipProblem.PAYMENT_PENDING -> {
                            showSteps(
                                    MembershipStatusStep.createEditAccount(MembershipStatusStepState.COMPLETE),
                                    MembershipStatusStep.createChoosePlan(MembershipStatusStepState.INCOMPLETE_ACTIVE),
                                    MembershipStatusStep.createConfirmPayment(MembershipStatusStepState.NOT_STARTED)
                            )
                            // Pending payment shows the same steps as the lapsed-payment else
                            // branch but passes a different action class with selector 14.
                            showPrimaryCallToAction(MNString.fromStringRes(R.string.choose_plan), NetworkAction(model, 14))
                            configureSignOutButton()
                            signedInAsModel.show()
                        }
                        MembershipProblem.REQUEST_UNANSWERED -> {
                            showSteps(
                                    MembershipStatusStep.createEditAccount(MembershipStatusStepState.COMPLETE),
                                    MembershipStatusStep.createContinueQuestions(MembershipStatusStepState.INCOMPLETE_ACTIVE),
                                    MembershipStatusStep.createApprovalPending(MembershipStatusStepState.NOT_STARTED)
                            )
                            // Unanswered requests make continuing the questions the active step,
                            // with approval still not started.
                            showPrimaryCallToAction(MNString.fromStringRes(R.string.continue_questions), ActionDispatcher(model, 10))
                            configureSignOutButton()
                            signedInAsModel.show()
                        }
                        // Pending requests get no primary action; the user can only wait or sign
                        // out.
                        MembershipProblem.REQUEST_PENDING -> {
                            showSteps(
                                    MembershipStatusStep.createEditAccount(MembershipStatusStepState.COMPLETE),
                                    MembershipStatusStep.createEditAnswers(MembershipStatusStepState.COMPLETE),
                                    MembershipStatusStep.createApprovalPending(MembershipStatusStepState.INCOMPLETE_ACTIVE)
                            )
                            configureSignOutButton()
                            signedInAsModel.show()
                        }
                        MembershipProblem.REQUEST_DENIED -> {
                            showSteps(
                                    MembershipStatusStep.createEditAccount(MembershipStatusStepState.COMPLETE),
                                    MembershipStatusStep.createEditAnswers(MembershipStatusStepState.COMPLETE),
                                    MembershipStatusStep.createRequestDeclined(MembershipStatusStepState.TROUBLE)
                            )
                            // The declined template is filled with the session's
                            // problemDescription.
                            showProblemDescription(MNString.fromStringRes(R.string.account_action_request_declined_template, AppSession.membershipStatus.problemDescription))
                            // A declined request offers deleting the account as the main action.
                            showPrimaryCallToAction(MNString.fromStringRes(R.string.delete_account), MultiplexAction(model, 8))
                            configureSignOutButton()
                            signedInAsModel.show()
                        }
                        else -> {}
                    }
                }
            }
            // Stores the entered string as the tax id on the card model's billing address, with no
            // validation here.
            7 -> {
                val compositeModel = target as CreditCardComposite
                t as String
                compositeModel.cardModel.billingAddress.taxId = t
            }
            // Handles the confirm tap on the payment screen. Keyboard and focus are cleared before
            // the purchase starts.
            8 -> {
                val fragment = target as PaymentConfirmFragment
                val data = t as PlanData
                Timber.d("Confirm Button Clicked from Driver")
                // The plan that is acted on is the fragment's selectedPlan.
                val selectedPlan: PlanData = fragment.selectedPlan
                AppUtil.hideKeyboard()
                AppUtil.clearCurrentFocus()

                // A paid plan locks the card form while the purchase runs; the failed-validation
                // path below unlocks it.
                if (selectedPlan.isPaid) {
                    fragment.paymentSelector.setCardFormReadOnly(true)
                }

                Timber.d("Beginning Purchase Process...")
                // The !! throws NullPointerException if the price breakdown driver is unset, and
                // this happens before any purchase call.
                fragment.priceBreakdownDriver!!.toggleBusy(true)
                // Free plans and a saved card both skip card building and purchase with a null
                // card. For example, isNotPaid true goes here even when no card is selected.
                if (selectedPlan.isNotPaid || fragment.paymentSelector.model.savedCardSelected()) {
                    Timber.d("Payment method already saved or not required. Executing purchase...")
                    fragment.purchaseBundle(null)
                } else {
                    // Otherwise a card is built from the form and validated; null stands for a
                    // form that failed.
                    val card: Card? = PaymentController.buildAndValidateCard(fragment.paymentSelector, fragment)
                    if (card.isNotNull()) {
                        fragment.purchaseBundle(card)
                    } else {
                        // On failure the busy state and the read-only lock are undone, so the user
                        // can correct the form and tap confirm again.
                        fragment.priceBreakdownDriver!!.toggleBusy(false)
                        fragment.paymentSelector.setCardFormReadOnly(false)
                    }
                }
            }
            // Folds a link component's error flag into a shared BooleanRef.
            9 -> {
                val hasErrorRef = target as Ref.BooleanRef
                val component = t as LinkEditComponent
                val model = component.model as LinkEditModel
                // The ref is only ever set to true, never reset. Run over several components, it
                // ends true if any one of them had an error.
                if (model.hasError) {
                    hasErrorRef.element = true
                }
            }
            // Opens the products screen for the settings fragment's bundle; the tapped label model
            // is only type-checked.
            10 -> {
                val model = target as SettingsPlanFragment
                t as SettingsLabelModel
                FragmentNavigator.showFragment(SettingsProductsFragment.forBundle(model.bundle))
            }
            else -> {
                // The fallback for every other kind stops the recycler's refresh indicator when a
                // command error arrives.
                val component = target as RecyclerComponent
                val error = t as CommandError
                component.toggleRecyclerRefreshing(false)
            }
        }
    }
}
