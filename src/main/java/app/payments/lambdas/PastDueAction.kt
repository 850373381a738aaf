/*
 * Handles a past-due payment step: kind 0 routes the user by subscription state, and any other
 * kind only runs the wrapped action.
 */
package app.payments.lambdas

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.PaymentController
import java.io.Serializable

class PastDueAction(val action: MNAction, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                // Checked in order: payment authorization, then a past-due Apple subscription,
                // else billing info. The purchase and billing screens receive action, while the
                // Apple branch runs it at once.
                if (User.current().needsPaymentAuthorization()) {
                    PaymentController.launchPurchases(action)
                }
                else if (User.current().isPastDueSubscriptionApple) {
                    // Apple subscriptions open the Apple manage link in the browser.
                    AppUtil.launchBrowser(AppConfig.getSubscriptionAppleManageLink())
                    action.run()
                }
                else {
                    PaymentController.launchBillingInfo(action)
                }
            }
            else -> {
                MNCallback.safeInvoke(action);
            }
        }
    }
}
