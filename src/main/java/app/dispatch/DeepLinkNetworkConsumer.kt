/*
 * Handles three kinds of deep-link results, chosen by variant: a session result that starts
 * network sign-up, a bundle that opens a product list popup, and an announcement that opens its
 * screen. In the session path, prepareOnboarding writes into the shared onboarding credentials
 * before sign-up begins. Each branch then reports back to the same DeepLinkContext.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.ui.screens.AnnouncementFragment
import timber.log.Timber
import java.io.Serializable

class DeepLinkNetworkConsumer<T> : MNConsumer<T>, Serializable {
    // Selects which callback this instance performs
    @JvmField
    val variant: Int
    @JvmField
    val context: DeepLinkContext

    constructor(context: DeepLinkContext, variant: Int) {
        this.variant = variant
        this.context = context
    }

    override fun acceptThrows(value: T) {
        when (variant) {
            0 -> {
                val result = value as AppSessionResult
                if (result.isSuccess) {
                    // Credentials are filled before beginNetworkSignUp, so sign-up starts with the
                    // invite's values or with blanks.
                    prepareOnboarding()

                    Onboarding.navigator.beginNetworkSignUp()
                    // A link that needs no user session runs its handler right away and the
                    // deferred link is cleared; otherwise only success is signalled and the
                    // deferred link stays stored.
                    if (!context.requiresUserSession()) {
                        context.invokeHandler()
                        DeepLinkManager.clearDeferredLink()
                    } else {
                        context.signalSuccess()
                    }
                } else {
                    Timber.d("Failed to fetch network. Cancelling deep link...")
                    // On failure the deferred link is cleared as well, so a failed network fetch
                    // ends the link.
                    context.signalError(result.originalError)
                    DeepLinkManager.clearDeferredLink()
                }
            }
            1 -> {
                val data = value as BundleData
                FragmentNavigator.showFragment(ProductListPopup.forBundle(data, data.suggestedPlan))
                context.signalSuccess()
            }
            else -> {
                val data = value as AnnouncementData
                FragmentNavigator.showFragment(AnnouncementFragment.newInstance(data))
                context.signalSuccess()
            }
        }
    }

    private
    fun prepareOnboarding() {
        val credentials = Onboarding.userCredentials

        // With no invite data every field is reset to empty or false, so values left in the shared
        // credentials by a previous invite do not carry into this sign-up.
        if (!context.inviteData.isEmpty()) {
            credentials.firstName = context.inviteData.recipientFirstName
            credentials.lastName = context.inviteData.recipientLastName
            credentials.email = context.inviteData.recipientEmail
            credentials.inviteToken = context.inviteData.token
            credentials.invitedUserRole = context.inviteData.role
            credentials.skipNetworkPayment = context.inviteData.skipNetworkPayment
        } else {
            credentials.firstName = ""
            credentials.lastName = ""
            credentials.email = ""
            credentials.inviteToken = ""
            credentials.invitedUserRole = ""
            credentials.skipNetworkPayment = false
        }
    }
}
