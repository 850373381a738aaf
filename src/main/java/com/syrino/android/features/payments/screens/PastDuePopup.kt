/*
 * Shows a popup telling the member that their subscription is past due, with a header, the
 * network's attribution, two explanatory texts and two footer buttons. Both texts and the main
 * button label are chosen from the current user's state, and the payment authorization case is
 * checked before the Apple subscription case. The main button marks itself busy and runs a
 * past-due action, and the second button opens the help page. create avoids opening a copy over an
 * existing one, and onStop records the dismissal when a network is current.
 */
package com.syrino.android.features.payments.screens

import actions.SpaceResultHandler
import app.payments.lambdas.PastDueAction
import callbacks.ActionTask
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

class PastDuePopup : FullComponentFragment(), DisableSpaceContext {

    companion object {
        /**
         * Returns null when a PastDuePopup is already the current fragment, so callers must handle
         * null. This keeps a second copy from being created while one is on screen.
         */
        @JvmStatic
        fun create() = if (FragmentNavigator.getCurrentFragment() !is PastDuePopup) PastDuePopup() else null
    }

    override fun onSetupComponents() {
        val network = Network.current()

        val headerComponent = TitleComponent(TitleModel.createFor(this))
        headerComponent.model.apply {
            setCornerStyle(1)
            setColorStyle(0)
            setTitle(R.string.past_due_subscription)
        }
        headerComponent.attachToFragment(this)

        addBodyComponent(
            AttributionComponent(
                AttributionModel()
                    .setImageUrl(network.lightAvatarUrl)
                    .setTitleText(network.name)
                    .setStyle(AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS)
            )
        )

        addBodyComponent(DividerComponent.spaceDivider20dp())

        // Members who must authorize payments get the extra authorization text. Everyone else is
        // told that the last payment could not be processed.
        addBodyComponent(
            TextComponent.create(
                ContextResolver.getString(
                    this,
                    if (User.current().needsPaymentAuthorization()) R.string.last_payment_requires_extra_authorization
                    else R.string.not_able_to_process_last_payment
                ),
                3211552
            )
        )

        addBodyComponent(DividerComponent.spaceDivider10dp())

        addBodyComponent(
            TextComponent.create(
                ContextResolver.getString(
                    this,
                    when {
                        // Branch order matters. A member who needs authorization and also has an
                        // Apple past-due subscription gets the authorization text, so the Apple
                        // text shows only when no authorization is needed.
                        User.current().needsPaymentAuthorization() -> R.string.authorize_payments_or_be_canceled
                        User.current().isPastDueSubscriptionApple -> R.string.update_billing_info_or_subscription_canceled_apple
                        else -> R.string.update_billing_info_or_subscription_canceled
                    }
                ),
                3211520
            )
        )

        val actionButton = LegacyButtonComponent.create(
            ContextResolver.getString(
                this,
                when {
                    // The label follows the same branch order as the text above, so the button
                    // always matches the message shown.
                    User.current().needsPaymentAuthorization() -> R.string.go_to_purchases
                    User.current().isPastDueSubscriptionApple -> R.string.manage_apple_subscriptions
                    else -> R.string.update_billing_info
                }
            ),
            105
        )
        actionButton.model
            .setThemeContext(network)
            .setOnClickHandler { resolvePastDuePayment(actionButton) }
        addFooterComponent(actionButton)

        val supportButton = LegacyButtonComponent.create(
            R.string.need_help_contact_support,
            140
        )
        supportButton.model.setThemeContext(network)
        supportButton.model.setOnClickHandler { contactSupport() }
        addFooterComponent(supportButton)

        withBodyMarginsRes(
            R.dimen.pixel_16dp,
            R.dimen.pixel_16dp,
            R.dimen.pixel_16dp,
            R.dimen.pixel_0dp
        )

        withFooterMarginsRes(
            R.dimen.pixel_16dp,
            R.dimen.pixel_16dp,
            R.dimen.pixel_0dp,
            R.dimen.pixel_40dp
        )
    }

    override fun onStop() {
        // onStop runs every time the fragment stops, so a dismissal is tracked whenever the popup
        // leaves the screen. It is tracked only when Network has a current value.
        if (Network.hasCurrent()) {
            Network.current().trackPastDueReminderPopupDismissed()
        }
        super.onStop()
    }

    override fun isPopupNavigation(): Boolean = true

    /** Sends the member where the payment is put right; the button spins meanwhile. */
    private fun resolvePastDuePayment(button: LegacyButtonComponent) {
        button.model.markBusy()
        PastDueAction(ActionTask(button, 3), 0).run()
    }

    private fun contactSupport() {
        SpaceResultHandler.openHelpPage()
    }
}
