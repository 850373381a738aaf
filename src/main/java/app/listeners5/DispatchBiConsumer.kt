/*
 * Dispatches two-argument callbacks through one serializable class. Target is cast to the type the
 * mode constant names, and the two accepted values are cast to that mode's inputs before the
 * target is called. Modes handle chat link clicks, event RSVP, feed fetch completion, customer
 * data fetching, a support link on the forgot-password screen and a plan toggle in the price
 * breakdown. Any other mode forwards both values to target as another bi-consumer.
 */
package app.listeners5

import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.events.EventRSVPComponent
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.onboarding.screens.PaymentFragmentModel
import com.syrino.android.features.onboarding.screens.forgotpassword.ForgotPasswordPromptFragment
import com.syrino.android.features.onboarding.screens.forgotpassword.ForgotPasswordPromptFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.CustomTextView
import app.callbacks6.ActionCallbackSwitch
import timber.log.Timber
import java.io.Serializable

class DispatchBiConsumer(@JvmField val target: Any?, @JvmField val mode: Int) : MNBiConsumer<Any?, Any?>, Serializable {
  companion object {
    /**
     * These are the mode numbers passed to the constructor; values outside 0 to 5 take the
     * forwarding branch.
     */
    private const val CHAT_LINK_CLICK = 0
    private const val EVENT_RSVP = 1
    private const val FEED_FETCH = 2
    private const val FETCH_CUSTOMER_DATA = 3
    private const val CONTACT_SUPPORT_CLICK = 4
    private const val PLAN_TOGGLE = 5
  }

  override fun accept(o1: Any?, o2: Any?) {
    when (mode) {
      CHAT_LINK_CLICK -> {
        val `this` = target as ChatTextComponent
        val view = o1 as CustomTextView?
        val linkInfo = o2 as LinkInfo
        // Analytics fire only for hashtag links, but every link's url is passed to the message
        // model.
        if (linkInfo.isHashtagLink) Analytics.sendEvent("click hashtag",
          "click",
          "hashtag",
          "chat")
        (`this`.getModel() as ChatMessageModel).signalLinkClicked(linkInfo.url)
      }
      EVENT_RSVP -> {
        val `this` = target as EventInfoComposite
        @SuppressWarnings("unused")
        val rsvpComponent = o1 as EventRSVPComponent?
        val action = o2 as String
        `this`.handleRsvp(action)
      }
      FEED_FETCH -> {
        val `this` = target as BaseFeedFragment
        // Both inputs are cast to non-null types, so a null page flag or count throws.
        val firstPage = o1 as Boolean
        val itemCount = o2 as Int
        `this`.onAfterFetch(firstPage, itemCount)
      }
      FETCH_CUSTOMER_DATA -> {
        val `this` = target as PaymentFragmentModel
        val cb = o1 as MNAction
        val customerCb = o2 as MNConsumer<*>?
        PaymentController.fetchCustomerData(ActionCallbackSwitch(`this`, cb, 5))
      }
      CONTACT_SUPPORT_CLICK -> {
        val `this` = target as ForgotPasswordPromptFragment
        val component = o1 as TextComponent?
        o2 as LinkInfo?

        val forgotPasswordPromptFragmentModel = `this`.viewModel as ForgotPasswordPromptFragmentModel
        forgotPasswordPromptFragmentModel.contactSupportModel.signalClick()
      }
      PLAN_TOGGLE -> {
        val `this` = target as PriceBreakdownDriver
        val breakdown = o1 as PriceBreakdownComposite?
        val planSwitched = o2 as Boolean
        Timber.d("Plan Switch Toggled: %s", planSwitched)
        val secondPlan = planSwitched
        // While tax is being calculated the plan stays unchanged. Otherwise true selects
        // bundleData.secondPlan, and the breakdown is rendered now only if fetchTaxIfNeeded
        // returns false.
        if (`this`.isTaxBeingCalculated) {
          Timber.d("Cannot toggle plans when tax is being calculated. The UI is supposed to be disabled")
        } else {
          val payload = if (secondPlan) `this`.bundleData
            .secondPlan else `this`.bundleData
            .firstPlan
          `this`.payload.planData = payload
          if (!`this`.fetchTaxIfNeeded()) {
            `this`.renderBreakdown(true)
          }
        }

        // The toggle listener is notified in both cases, with whatever plan data is current.
        val listener = `this`.toggleListener
        listener?.accept(`this`.planData)
      }
      else -> {
        val `this` = target as MNBiConsumer<Any?, Any?>
        // Position and component may both be null; they are forwarded unchanged.
        val position = o1 as Int?
        val component = o2 as BaseComponent<*, *>?
        `this`.accept(position, component)
      }
    }
  }
}
