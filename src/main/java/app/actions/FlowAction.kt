/*
 * Packs a target object and an integer selector into one serializable MNAction, so many unrelated
 * UI callbacks share a single class. run passes the instance to ActionDispatcher.dispatch, and
 * runThrows holds the bodies: it compares action against 0 through 12 in order, casts target to
 * the type that body expects and calls into it. Only the branch code ties a selector to a target
 * type, and the constructor checks neither. A mismatched target fails at the cast and a null one
 * fails at the first !!. Any value outside 0 to 12, negatives included, reaches the last branch.
 */
package app.actions

import android.content.Intent

import app.callbacks6.DispatchAction
import app.callbacks6.MultiStepConsumer
import app.consumers.ActionButtonConsumer
import app.consumers.ActionCallbackConsumer
import app.consumers.ActionErrorConsumer
import app.consumers.ActionErrorDialogConsumer
import app.consumers.MultiModeActionConsumer
import app.dispatch.MultiplexAction
import app.dispatch4.ActionDispatcher
import app.actions4.ConsumerAdapter
import app.actions4.DispatchAction as FragmentCallback
import app.callbacks6.ActionWrapper as SwitchableAction
import app.handlers3.DefaultErrorConsumer
import app.handlers3.FlowActionConsumer
import app.dispatch3.ActionConsumer
import app.dispatch3.SuccessActionWrapper

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.screens.authentication.social.google.GoogleAuthFragmentModel
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.mb.R

import java.io.Serializable

import timber.log.Timber
import app.callbacks6.ActionWrapper as DelegatingCallback

/**
 * Serializable covers the fields too, so serializing an instance succeeds only if the object held
 * in target is serializable as well.
 */
class FlowAction : MNAction, Serializable {
    // Index of the callback body that runThrows executes on target.
    @JvmField
    val action: Int
    /**
     * Typed Any? so one field can hold a fragment, dialog, component, view model or consumer; each
     * branch casts it to what it needs.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?, id: Int) : super() {
        // Both fields are vals set once here, so an instance always runs the same body against the
        // same target.
        this.action = id
        this.target = target
    }

    /**
     * Produces no value; each body works through side effects on target or on shared UI helpers
     * such as LoadingDialog, ToastUtil and FragmentNavigator.
     */
    public override fun runThrows() {
        // Selector 0 removes the loading placeholder, calls toggleGone(false) on the recycler's
        // model and then refreshes the title.
        if (action == 0) {
            (target as BaseConversationDetailFragment?)!!.removeBodyComponent(
                (target as BaseConversationDetailFragment?)!!.loadingPlaceholder
            )
            ((target as BaseConversationDetailFragment?)!!.recycler
                .getModel() as RecyclerModel).toggleGone(false)
            (target as BaseConversationDetailFragment?)!!.updateTitle()
        } else if (action == 1) {
            (target as NotifyAllDialog?)!!.onDismiss.accept(true)
            // onDismiss receives true before the dialog is closed; getDialog may return null, and
            // in that case the callback still fires and only the dismiss is skipped.
            if ((target as NotifyAllDialog?)!!.getDialog() != null) {
                (target as NotifyAllDialog?)!!.getDialog()!!.dismiss()
            }
        } else if (action == 2) {
            // The nullable cast succeeds on null, but the !! on the next line then throws.
            val component = target as PromoCardComponent?
            if (!component!!.getModel().isBusy) {
                // One MultiplexAction over the component is built here and handed to every success
                // and error callback below, so all of this branch's outcomes refer back to the
                // same object.
                val call = MultiplexAction(component, 3)
                // Order of checks: member or public first, then paid, otherwise an invite request.
                // A space that is both member and public takes the member path.
                if (component.getModel().flexSpace.isMember || component.getModel()
                        .flexSpace.isPublic
                ) {
                    if (component.getModel().flexSpace.isMember) {
                        component.handleMembership(call)
                    } else {
                        // Joining uses the fragment currently shown by FragmentNavigator, not the
                        // component, as its first argument.
                        component.getModel().flexSpace.join(
                            FragmentNavigator.getCurrentFragment(),
                            DelegatingCallback(
                                DispatchAction(
                                    component,
                                    call,
                                    2
                                ), 3
                            ), ActionErrorDialogConsumer(call, 2)
                        )
                    }
                } else if (component.getModel().flexSpace.isPaid) {
                    // Example: canPurchaseDigitalPlans false and suggestedPlan.isPaid true opens
                    // the about screen with false as the last argument; if either value is
                    // flipped, the multiple-bundle check runs next.
                    if (!Network.intermediate(true).canPurchaseDigitalPlans()
                        && component.getModel()
                            .flexSpace.suggestedPlan.isPaid
                    ) {
                        component.getModel().flexSpace.showSpaceAbout(
                            SuccessActionWrapper(call, 0),
                            ActionButtonConsumer(call, 1),
                            FlowActionConsumer(call, component, 3),
                            false
                        )
                    } else if (component.getModel().flexSpace.isSuggestedPlanBundleTypeMultiple) {
                        // Multiple-bundle plans open the same about screen with true as the last
                        // argument and a different set of callbacks.
                        component.getModel().flexSpace.showSpaceAbout(
                            SwitchableAction(call, 1),
                            ActionCallbackConsumer(call, 2),
                            MultiStepConsumer(call, component, 1),
                            true
                        )
                    } else {
                        // Otherwise the single bundle is fetched by suggestedPlan.bundleId, with
                        // ConsumerAdapter receiving the result and ActionErrorConsumer the error.
                        NetworkPresenter.getBundle(
                            FragmentNavigator.getCurrentFragment(),
                            component.getModel().flexSpace.suggestedPlan.bundleId,
                            ConsumerAdapter(call, component),
                            ActionErrorConsumer(call, 1)
                        )
                    }
                } else {
                    // Spaces that are neither member, public nor paid fall here and request an
                    // invite by space id.
                    NetworkPresenter.requestInviteForSpace(
                        component,
                        component.getModel().flexSpace.id,
                        ActionConsumer(call, component, 0),
                        MultiModeActionConsumer(call, 2)
                    )
                }
            }
        } else if (action == 3) {
            (target as NavigationDrawerViewModel?)!!.selectItem(null)
        } else if (action == 4) {
            // Builds a draft for the fragment's primarySpaceContext and shows a new PostFragment
            // for it.
            PostFragment.create(DraftMiveRo.createForSpace((target as FlexSpaceFragment?)!!.primarySpaceContext))
                .show()
        } else if (action == 5) {
            // A click handler on the model takes precedence; only when there is none is the
            // attachment url passed to UrlUtil.handleUrl.
            if ((target as ExternalLinkAttachmentDefaultComponent?)!!.getModel()
                    .hasClickHandler()
            ) {
                (target as ExternalLinkAttachmentDefaultComponent?)!!.getModel()
                    .signalClick()
            } else {
                UrlUtil.handleUrl((target as ExternalLinkAttachmentDefaultComponent?)!!.getModel().getExternalLinkAttachment().url)
            }
        } else if (action == 6) {
            (target as NetworkJoinSignUpFragmentModel?)!!.strategy.clearNavigationHistory()
        } else if (action == 7) {
            (target as GoogleAuthFragmentModel?)!!.performPostSocialAuth()
        } else if (action == 8) {
            (target as SettingsPlanFragment?)!!.onSetupComponents()
            // Runs after onSetupComponents, so the loading dialog closes and the toast appears
            // only once the components are set up again.
            LoadingDialog.close()
            ToastUtil.showDefault(R.string.subscription_now_active)
        } else if (action == 9) {
            // Despite the log text, this body only logs and marks the button idle.
            Timber.d("Launching Purchases...")
            (target as NavigationButtonModel?)!!.markIdle()
        } else if (action == 10) {
            // Deletes the card whose id comes from existingCustomerData. Success goes to a
            // FragmentCallback on the same fragment with selector 13, and errors go to the shared
            // DefaultErrorConsumer.
            NetworkPresenter.deletePaymentCard(
                (target as UpdateCardFragment?)!!,
                (target as UpdateCardFragment?)!!.existingCustomerData.card.id,
                FragmentCallback(
                    (target as UpdateCardFragment?)!!, 13
                ),
                DefaultErrorConsumer.INSTANCE
            )
        } else if (action == 11) {
            (target as SmallDialog?)!!.setReturnIntent(Intent().putExtra("Key::save_card", true))
            (target as SmallDialog?)!!.dismiss()
        } else if (action == 12) {
            (target as MNConsumer<String>?)!!.accept("list")
        } else {
            // Catch-all for 13 and any other value; target must be an EventCard.
            Timber.d("[EVENT] Send Message (ALL INSTANCES) Selected")
            EventMessageAllPopup.create((target as EventCard?)!!).show()
        }
    }

    /**
     * Every branch makes the identical call, so run forwards this to ActionDispatcher.dispatch
     * whatever action holds; the chain only mirrors the selectors of runThrows.
     */
    public override fun run() {
        if (action == 0) {
            ActionDispatcher.dispatch(this)
        } else if (action == 1) {
            ActionDispatcher.dispatch(this)
        } else if (action == 2) {
            ActionDispatcher.dispatch(this)
        } else if (action == 3) {
            ActionDispatcher.dispatch(this)
        } else if (action == 4) {
            ActionDispatcher.dispatch(this)
        } else if (action == 5) {
            ActionDispatcher.dispatch(this)
        } else if (action == 6) {
            ActionDispatcher.dispatch(this)
        } else if (action == 7) {
            ActionDispatcher.dispatch(this)
        } else if (action == 8) {
            ActionDispatcher.dispatch(this)
        } else if (action == 9) {
            ActionDispatcher.dispatch(this)
        } else if (action == 10) {
            ActionDispatcher.dispatch(this)
        } else if (action == 11) {
            ActionDispatcher.dispatch(this)
        } else if (action == 12) {
            ActionDispatcher.dispatch(this)
        } else {
            ActionDispatcher.dispatch(this)
        }
    }
}
