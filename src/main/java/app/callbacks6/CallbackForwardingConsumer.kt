/*
 * Adapts one stored consumer to a single-argument callback; caseIndex decides how x is cast,
 * whether it is logged or replaced, and how it reaches callback. Case 2 and the default cast
 * callback as nullable. The other cases cast it as non-null, so a null callback there throws.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.MaintenanceMessageData
import com.syrino.android.ui.components.ProgressButtonComponent
import timber.log.Timber
import java.io.Serializable

class CallbackForwardingConsumer(val callback: MNConsumer<*>?, val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(x: Any?) {
      when (caseIndex) {
        0 -> {
          // Config and callback are both handed to AppConfig.applyConfig rather than callback
          // being called here.
          AppConfig.applyConfig(callback as MNConsumer<AppConfigData>, x as AppConfigData)
        }
        1 -> {
          (callback as MNConsumer<String>).run {
            // Only the message field of the maintenance data reaches the callback.
            accept((x as MaintenanceMessageData).message)
          }
        }
        2 -> {
          val error = x as CommandError
          Timber.w("Failed to upload background image: ${error.message}")
          MNCallback.safeInvoke(callback as MNConsumer<CommandError>?, error)
        }
        3 -> {
          (callback as MNConsumer<ProgressButtonComponent>).accept(x as ProgressButtonComponent)
        }
        4 -> {
          // The original error is only logged; the callback receives a fresh
          // CommandError.badResponse() instead.
          Timber.d("Could not update payment card: %s", (x as CommandError).message)
          (callback as MNConsumer<CommandError>).accept(CommandError.badResponse())
        }
        else -> {
          (callback as MNConsumer<CommandError>?)?.run {
            accept((x as CommandError))
          }
        }
      }
    }

  }
