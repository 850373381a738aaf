/*
 * Bundles an owner, an extra object and an integer kind into one serializable MNConsumer. Its
 * acceptThrows casts the incoming value v, together with owner and extra, to the types the chosen
 * branch needs. The branches cover a picked attachment, RSVP tab refreshes, a joined live meeting,
 * a sign-up error, a payment result intent, a billing country list and a login flag. Any other
 * kind handles customer data after a card update. Owner, extra and v must match the chosen kind,
 * or the casts throw ClassCastException.
 */
package app.handlers

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.handlers3.InviteConsumer
import app.billing.callbacks.CardUpdateSuccessAction
import app.consumers.ActionSafeInvokeConsumer
import app.events.DeferredAction
import app.payments.lambdas.NavigateToSpaceCoroutine
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkJoinSignUpFragmentModel
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.mb.R
import kotlinx.coroutines.launch
import java.io.Serializable

// kind selects which of the captured consumers this instance performs
class ConsumerDispatcher(
    val owner: Any,
    val extra: Any,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * The suppression covers the casts to generic types such as MNConsumer<Boolean> and
     * ListData<BillingCountryData>, which cannot be checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(v: Any?) {
        when (kind) {
            0 -> {
                val component = owner as ComposerComponent
                val poster2 = extra as VideoAttachmentComponent
                // v wraps an optional file. When its value is null, nothing is attached.
                val poster = v as MNOptional<*>
                val attachment = poster.value as LocalFileInfo?
                attachment?.let {
                    // The asset is attached with a DeferredAction of kind 3 over the video
                    // component and the composer, together with InviteConsumer.boostError.
                    component.model.draftPost.attachAsset(
                        component.subscriptionContext,
                        DeferredAction(
                            poster2,
                            component,
                            3
                        ),
                        InviteConsumer.boostError,
                        it
                    )
                }
            }
            1 -> {
                val type = owner as String
                val component = extra as RsvpMembersFragment
                v as String
                // owner is the RSVP type to skip, and v is passed to each tab update. For example,
                // owner "maybe" refreshes "yes", "no" and "none". An owner matching none of the
                // four refreshes all of them.
                listOf("yes", "maybe", "no", "none").forEach { rsvpType ->
                    if (rsvpType != type) {
                        component.updateRsvpTab(v, rsvpType)
                    }
                }
            }
            2 -> {
                val broadcast = owner as LiveBroadcast
                val consumer = extra as MNConsumer<*>
                val meeting = v as ChimeMeetingData
                LiveBroadcast.onViewerMeetingJoined(broadcast, consumer, meeting)
            }
            3 -> {
                val model = owner as NetworkJoinSignUpFragmentModel
                val callback = extra as MNAction
                val exception = v as CommandError
                // On a sign-up command error, the next button goes back to idle and the email
                // field is marked in error. The field shows the error's own message, or the
                // generic auth-failure string when the message is null.
                model.footerModel?.markNextButtonIdle()
                val emailModel = model.emailModel
                emailModel.hasError = true
                val message = exception.message
                if (message != null) {
                    emailModel.leftMessageText = MNString.fromString(message)
                } else {
                    emailModel.leftMessageText = MNString.fromStringRes(R.string.error_auth_failure)
                }
                // The change is flagged only after both fields are set, and the captured action
                // runs after that.
                emailModel.markPropertyChanged("LEFT_MESSAGE")
                callback.run()
            }
            4 -> {
                val button = owner as LegacyButtonComponent
                val rsvp = extra as ExpiredSubscriptionPopup
                val it = v as Intent

                // Navigation starts only when the result intent carries the payment-success extra
                // as true. A missing extra counts as false, so nothing happens.
                if (it.getBooleanExtra("Key::payment_success", false)) {
                    // The coroutine runs in the button's lifecycleScope, so it is cancelled if
                    // that lifecycle is destroyed.
                    button.lifecycleScope.launch(block = NavigateToSpaceCoroutine(rsvp))
                }
            }
            5 -> {
                val model = owner as PaymentConfirmFragment
                val finish = extra as MNAction
                val data = v as ListData<BillingCountryData>

                val items = data.items
                model.countries = items
                // The first country marked current becomes the manual billing address country. If
                // no country is marked, the address keeps its previous country. finish runs in
                // either case.
                items.firstOrNull { it.isCurrent }?.let {
                    model.manualBillingAddress.country = it
                }
                finish.run()
            }
            6 -> {
                val model2 = owner as SettingsEditModel
                val subscriptionResolver = extra as MNConsumer<Boolean>
                val isLoggedIn = v as Boolean
                // The model is marked idle before the boolean is forwarded to the captured
                // consumer.
                model2.markIdle()
                MNCallback.safeInvoke(subscriptionResolver, isLoggedIn)
            }
            else -> {
                val model = owner as UpdateCardFragment
                val originMessage = extra as ButtonGutterModel
                val customerData = v as CustomerData
                // The success action is built once and used twice. It is passed directly to the
                // user refresh and also wrapped in an ActionSafeInvokeConsumer of kind 2.
                val onSuccess = CardUpdateSuccessAction(originMessage, model, customerData)

                User.current().refresh(model, onSuccess, ActionSafeInvokeConsumer(onSuccess, 2))
            }
        }
    }

}
