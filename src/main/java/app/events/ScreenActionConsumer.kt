/*
 * Serves as one serializable consumer that holds only its kind, which selects how an incoming
 * value is handled; the companion keeps eleven shared instances for kinds 0 to 10. accept passes
 * the consumer and value to ConsumerBridge.deliver. acceptThrows casts the value to the type its
 * kind expects before acting on it: showing a space's about screen, opening the terms-of-use link,
 * going to network info, or starting purchases.
 */
package app.events

import android.content.Intent
import app.actions.FlowAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import app.dispatch4.ConsumerBridge
import java.io.Serializable
import timber.log.Timber

class ScreenActionConsumer(
  private val kind: Int,
) : MNConsumer<Any>, Serializable {

  @Throws(Throwable::class)
  override fun acceptThrows(o: Any) {
    // The cast in each branch throws ClassCastException when the value has a different type from
    // the one its kind expects.
    when (kind) {
      0 -> {
        val e = o as CommandError
      }
      1 -> {
        val space = o as FlexSpace
        AboutFlexSpaceFragment.create(space).show()
      }
      2 -> {
        val e = o as CommandError
      }
      3 -> {
        val e = o as CommandError
      }
      4 -> {
        val intent = o as Intent
      }
      5 -> {
        val model = o as BadgeModel
      }
      6 -> {
        val model = o as ButtonGutterModel
      }
      7 -> {
        val model = o as NavigationButtonModel
        AppUtil.launchBrowser(AppConfig.getTermsOfUseLink())
      }
      8 -> {
        val model = o as SettingsLabelModel
        ContentController.selectNetworkInfo().go()
      }
      9 -> {
        val model = o as NavigationButtonModel
        Timber.d("Purchases Clicked")
        // The model is marked busy first and is also wrapped, with kind 9, in the FlowAction
        // handed to the purchases flow.
        model.markBusy()
        PaymentController.launchPurchases(FlowAction(model, 9))
      }
      else -> {
        val model = o as PersonGutterModel
      }
    }
  }

  override fun accept(o: Any) {
    ConsumerBridge.deliver(this, o)
  }

  /**
   * Each shared instance fixes one kind from 0 to 10, in order; the instances can be reused
   * because a consumer holds no state besides its kind.
   */
  companion object {
    val COMMAND_ERROR_HANDLER: ScreenActionConsumer = ScreenActionConsumer(0)
    val SPACE_ABOUT_HANDLER: ScreenActionConsumer = ScreenActionConsumer(1)
    val COMMAND_ERROR_IGNORER: ScreenActionConsumer = ScreenActionConsumer(2)
    val INVITE_SPEAKER_HANDLER: ScreenActionConsumer = ScreenActionConsumer(3)
    val INTENT_IGNORER: ScreenActionConsumer = ScreenActionConsumer(4)
    val BADGE_HANDLER: ScreenActionConsumer = ScreenActionConsumer(5)
    val BUTTON_GUTTER_HANDLER: ScreenActionConsumer = ScreenActionConsumer(6)
    val TERMS_OF_USE_HANDLER: ScreenActionConsumer = ScreenActionConsumer(7)
    val PLAN_HANDLER: ScreenActionConsumer = ScreenActionConsumer(8)
    val PURCHASES_HANDLER: ScreenActionConsumer = ScreenActionConsumer(9)
    val PERSON_GUTTER_HANDLER: ScreenActionConsumer = ScreenActionConsumer(10)
  }
}
