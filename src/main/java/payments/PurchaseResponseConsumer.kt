/*
 * Handles two kinds of server response, chosen by mode, and casts the loosely typed fields to the
 * types each mode needs. Mode 0 takes a PaymentResponseData and builds a
 * PaymentAuthenticationAction around the owner, the success action and the error consumer. If the
 * onboarding navigator has a strategy, customer data is fetched first, and the action is wrapped
 * as both the success and the error callback. Without a strategy, the action runs at once. Any
 * other mode stores fetched MemberData on a ProfileFragment and passes a Person built from it to
 * onResult.
 */
package payments

import app.dispatch4.ConsumerBridge
import app.dispatch5.DispatchConsumer2 as ResultInvoker
import app.callbacks6.ViewActionConsumer as ErrorRelay
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.data.models.Person
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.payments.PaymentAuthenticationAction
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber
import java.io.Serializable

class PurchaseResponseConsumer(
  val owner: MBFragment,
  val extra: Any,
  val onResult: MNConsumer<*>,
  val mode: Int
) : MNConsumer<Any>, Serializable {
  /**
   * Fields that do not match the mode fail at these casts with a ClassCastException.
   */
  override fun acceptThrows(response: Any) {
    when (mode) {
      0 -> {
        val owner = owner as MBFragment
        val extra = extra as MNAction
        val paymentResponseData = response as PaymentResponseData
        val callback = PaymentAuthenticationAction(
          owner,
          paymentResponseData,
          extra,
          onResult as MNConsumer<CommandError>
        )

        // Both wrappers take the same action and tag 13, so either outcome of the fetch reaches
        // the callback.
        when {
          Onboarding.navigator.hasStrategy ->
            NetworkPresenter.getCustomerData(
              owner,
              ResultInvoker(callback, 13),
              ErrorRelay(callback, 13)
            )
          else -> callback.invoke()
        }
      }
      else -> {
        val owner = owner as ProfileFragment
        val extra = extra as Long
        val memberData = response as MemberData

        // The member is set on the fragment before onResult runs, so the fragment already holds it
        // when the Person arrives.
        owner.member = memberData

        Timber.d("Fetched Member $extra. Populating UI...")
        (onResult as MNConsumer<Person>).accept(Person.create(memberData))
      }
    }
  }

  override fun accept(value: Any) {
    ConsumerBridge.forward(this, value)
  }
}
