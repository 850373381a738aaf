/*
 * Routes a dialog dismissal by branch: 0 forwards the intent to the builder's dismiss consumer,
 * and any other value runs owner as an action.
 */
package app.billing

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder

/** Dismiss listener whose behaviour is selected by [branch]. */
class ActionDismissListener(val `owner`: Any?, val `branch`: Int) : OnDialogDismissListener {
  override fun onDismiss(intent: Intent) {
    when (branch) {
      0 -> (owner as SpaceAboutNavigationBuilder).dismissResultConsumer.accept(intent)
      else -> (owner as MNAction?)?.run()
    }
  }
}
