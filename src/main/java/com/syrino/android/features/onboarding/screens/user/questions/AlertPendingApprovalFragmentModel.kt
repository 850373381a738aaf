/*
 * Supplies the content of the pending-approval alert. The title, section title and description are
 * read from string resources. The primary action ("see status") is a DispatchConsumer built with
 * 15, and the secondary action (sign out) is a SwitchingConsumer built with 10. signedInModel
 * shows the current user's email, and its click handler is built with the same target and argument
 * as the sign-out action.
 */
package com.syrino.android.features.onboarding.screens.user.questions

import com.syrino.android.app.callbacks.MNConsumer
import app.consumers5.SwitchingConsumer
import app.consumers5.DispatchConsumer
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.component.SignedInAsModel
import com.syrino.android.features.onboarding.component.signedinas.onboarding.SignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.models.BaseAlertFragmentModel
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.models.CallToActionModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

class AlertPendingApprovalFragmentModel(
  handler: SubscriptionHandler
) : BaseAlertFragmentModel(handler) {
  /**
   * These getters build a new MNString on every read, whereas the call-to-action models below are
   * built once, when the model is constructed.
   */
  override val title: MNString
    get() = MNString.fromStringRes(R.string.pending_approval)

  override val sectionTitle: MNString
    get() = MNString.fromStringRes(R.string.your_request_join)

  override val sectionDescription: MNString
    get() = MNString.fromStringRes(R.string.pending_approval_description_template)

  /**
   * Both consumers receive this model as their target, so no call-to-action model can exist before
   * its owner does.
   */
  override val primaryCallToActionModel: CallToActionModel = CallToActionModel(
    MNString.fromStringRes(R.string.see_status),
    DispatchConsumer(this, 15)
  )

  // Signing out is confirmed in the account management screen.
  override val secondaryCallToActionModel: CallToActionModel = CallToActionModel(
    MNString.fromStringRes(R.string.sign_out),
    SwitchingConsumer(this, 10)
  )

  override val screen: OnboardingScreen
    get() = OnboardingScreen.ALERT_PENDING_APPROVAL

  val signedInModel: SignedInAsModel = SignedInAsModel().apply {
    componentStyle = SignedInAsOnboardingStyle()
    // The email is read once, at construction, so a later change of User.current() does not reach
    // this model.
    email = User.current().email
    // The qualified this is needed here: inside apply, a plain this would be the SignedInAsModel
    // and not the fragment model.
    onClickHandler = SwitchingConsumer(this@AlertPendingApprovalFragmentModel, 10)
  }
}
