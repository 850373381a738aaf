/*
 * Holds the state behind the membership-status screen. Every body and footer model starts gone,
 * and refreshStatus hides them all, shows the spinner and asks AppSession.membershipStatus to
 * diagnose the membership. The result goes to IndexedConsumer, while the show* methods and
 * configureSignOutButton reveal the steps, problem text and buttons. On failure the spinner is
 * hidden and an error dialog appears. Invite-request callbacks run the same refresh, so the screen
 * is rebuilt from scratch rather than patched.
 */
package com.syrino.android.features.onboarding.screens.user.membershipstatus

import com.syrino.android.R
import com.syrino.android.ui.utils.DialogUtil
import app.onboarding.callbacks.IndexedConsumer
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import callbacks.MultiAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkOutlineButtonStyle
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.component.SignedInAsModel
import com.syrino.android.features.onboarding.component.signedinas.onboarding.SignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.MembershipStatusStep
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.screens.user.membershipstatus.components.MembershipStatusModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.dialogs.SmallDialog
import timber.log.Timber

class MembershipStatusFragmentModel(handler: SubscriptionHandler) :
    BaseOnboardingFragmentModel(handler)
{
    val signOutAction: MNAction = MultiAction(this, handler, 5)
    /** Rejoins the network (restores the membership), then completes onboarding. */
    val dismissAction: MNAction = app.dialogs.MultiAction(this, handler, 3)

    override val screen get() = OnboardingScreen.MEMBERSHIP_STATUS

    /**
     * Hides Next and keeps Back, whose click opens the drawer instead of navigating; a null footer
     * from the base class leaves this null.
     */
    override val footerModel: OnboardingFooterModel? = super.footerModel?.apply {
        isNextButtonVisible = false
        isBackButtonVisible = true
    }

    val spinnerModel = SpinnerModel()
        .setColor(0)

    val stepsModel = MembershipStatusModel()
        .gone()

    val problemDescriptionModel = TextModel()
        .gone()

    val primaryCallToActionModel = createPrimaryActionButtonModel()
        .setComponentStyle(FillButtonStyle())
        .gone()

    /**
     * Starts labelled Sign out with no click handler; configureSignOutButton sets both the text
     * and the action when it shows the button.
     */
    val secondaryCallToActionModel = createSecondaryActionButtonModel()
        .setComponentStyle(OnDarkOutlineButtonStyle())
        .setButtonText(MNString.fromStringRes(R.string.sign_out))
        .gone()

    val signedInAsModel = SignedInAsModel()
        .setComponentStyle(SignedInAsOnboardingStyle())
        .setOnClickHandler {
            MBApplication.getMainActivity().openDrawer(true)
        }
        .gone()

    override fun onFooterBackClicked() {
        MBApplication.getMainActivity().openDrawer(true)
    }

    /**
     * Refreshes before the base class handles acceptance, so the status is diagnosed again
     * whatever the base class does next.
     */
    override fun onInviteRequestAccepted()
    {
        refreshStatus()
        super.onInviteRequestAccepted()
    }

    /**
     * Rejection refreshes the status and shows a dialog with Close and See status buttons, without
     * calling the base class.
     */
    override fun onInviteRequestRejected()
    {
        refreshStatus()
        SmallDialog.SmallDialogBuilder(SmallDialog()).apply {
            withTitle(R.string.alert_invite_request_updated_template)
            withGutters(
                ActionWithTitle(R.string.close),
                ActionWithTitle(R.string.see_status)
            )
            show()
        }
    }

    override fun onSetupHeaderModel(model: OnboardingHeaderModel)
    {
        val network = Network.current()
        model.setSuperTitle(MNString.fromString(network.name))
            .setAvatarUrl(network.lightAvatarUrl)
            .setSubTitle(MNString.fromStringRes(R.string.welcome_name_bang_template, User.current().firstName))
    }

    /**
     * Both parameters default to the sign-out label and signOutAction; a null text gives an empty
     * label, and a null action makes the click do nothing.
     */
    fun configureSignOutButton(
        text: MNString? = MNString.fromStringRes(R.string.sign_out),
        action: MNAction? = signOutAction
    ) {
        secondaryCallToActionModel
            .setButtonText(text ?: MNString.EMPTY)
            .markDirty()
            .show()
            .setOnClickHandler { action?.run() }
    }

    /**
     * Replaces rather than appends: the list is cleared first, so calling this with no steps shows
     * an empty list.
     */
    fun showSteps(vararg steps: MembershipStatusStep)
    {
        stepsModel.clear()
        for (step in steps) {
            stepsModel.addStep(step)
        }
        stepsModel.markDirty().show()
    }

    fun showPrimaryCallToAction(text: MNString, action: MNAction)
    {
        primaryCallToActionModel
            .setButtonText(text ?: MNString.EMPTY)
            .markDirty()
            .show()
            .setOnClickHandler { action.run() }
    }

    /**
     * The text is set as HTML, so markup in the string is rendered as formatting.
     */
    fun showProblemDescription(text: MNString)
    {
        problemDescriptionModel.setTextAsHtml(text)
            .markDirty()
            .show()
    }

    /**
     * Hiding every model first means only what the next result reveals is shown; without this,
     * buttons from an earlier result would stay visible beside the new ones.
     */
    fun refreshStatus()
    {
        Timber.d("Refreshing Status...")
        primaryCallToActionModel.gone()
        secondaryCallToActionModel.gone()
        signedInAsModel.gone()
        problemDescriptionModel.gone()
        stepsModel.gone()
        spinnerModel.show()
        AppSession.membershipStatus.diagnose(
            handler,
            true,
            // The diagnosed problem picks the steps and buttons shown (IndexedConsumer case 6).
            IndexedConsumer(this, 6),
            {
                // On failure the spinner is hidden and the error is shown, and every other model
                // stays gone.
                spinnerModel.gone()
                DialogUtil.showError(it)
            }
        )
    }
}
