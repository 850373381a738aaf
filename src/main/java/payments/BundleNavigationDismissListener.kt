/*
 * Forwards a dialog dismissal to the builder's optional dismiss handler, and sends an empty Intent
 * when the dialog supplies none.
 */
package payments

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.payments.PlanAboutLauncher

class BundleNavigationDismissListener(
  val navigationBuilder: PlanAboutLauncher.BundleNavigationBuilder
) : OnDialogDismissListener {
  override fun onDismiss(data: Intent?) {
    navigationBuilder.dismissHandler?.accept(data ?: Intent())
  }
}
