/*
 * Turns a completion signal into a typed result for a stored consumer: kind 0 passes a session
 * success, kind 1 marks a deferred deep link done and closes the loading dialog before reporting
 * success, and other kinds close the dialog and report a more-menu result.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/** Reports completion to [consumer] in one of several ways, chosen by [kind]. */
public class ActionRunner(consumer: MNConsumer<*>, val kind: Int) : MNAction, Serializable {
    /**
     * The consumer's type is widened once so each branch can pass its own result type; the caller
     * must pair the kind with a consumer that expects that result.
     */
    @Suppress("UNCHECKED_CAST") val consumer = consumer as MNConsumer<Any?>

  override fun runThrows() {
    when (kind) {
      0 -> consumer.accept(AppSessionResult.success())
      1 -> {
        Timber.d("Deep Link (Deferred) Endpoint Executed Successfully")
        DeepLinkManager.setCurrentState(1)
        LoadingDialog.close()
        MNCallback.safeInvoke(consumer, DeepLinkResult.success())
      }
      else -> {
        LoadingDialog.close()
        MNCallback.safeInvoke(consumer, MoreMenuResult.create(1))
      }
    }
  }
}
