/*
 * Handles callback results by kind. Kinds 0, 1 and 3 only check the value's type, kind 2 logs a
 * Throwable and shows its message as an error toast, and any other kind opens the locked-content
 * screen for a FlexSpace. accept passes itself and the value to ConsumerBridge.acceptSafely, and
 * the companion exposes one shared instance per kind.
 */
package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.course.screens.LockedContentFragment
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import app.dispatch4.ConsumerBridge
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable
import timber.log.Timber

class ResultConsumer(val kind: Int) : MNConsumer<Any?>, Serializable {
  override fun accept(obj: Any?) {
    ConsumerBridge.acceptSafely(this, obj)
  }

  @Throws(Exception::class)
  override fun acceptThrows(obj: Any?) {
    when (kind) {
      0 -> {
        // A null or non-CommandError value fails this cast; kinds 1 and 3 behave the same way for
        // their own types.
        val commandError: CommandError = (obj as CommandError)
        return
      }
      1 -> {
        val commandError2: CommandError = (obj as CommandError)
        return
      }
      2 -> {
        val th: Throwable = (obj as Throwable)
        Timber.Forest.e(th)
        // The toast is posted to the UI thread, and a null message becomes an empty string.
        AppUtil.runOnUiThread { ToastUtil.showError(th.message.orEmpty()) }
        return
      }
      3 -> {
        val badgeGutterModel: BadgeGutterModel = (obj as BadgeGutterModel)
        return
      }
      else -> {
        val flexSpace: FlexSpace = (obj as FlexSpace)
        // Closes the loading dialog before showing a LockedContentFragment built from this space.
        LoadingDialog.close()
        FragmentNavigator.showFragment(LockedContentFragment.newInstance(flexSpace))
        return
      }
    }
  }

  companion object {
    @JvmField
    val IGNORE_ACK: ResultConsumer = ResultConsumer(1)
    @JvmField
    val IGNORE_BADGE: ResultConsumer = ResultConsumer(3)
    @JvmField
    val IGNORE_COMMAND_ERROR: ResultConsumer = ResultConsumer(0)
    @JvmField
    val LOG_AND_TOAST: ResultConsumer = ResultConsumer(2)
    @JvmField
    val SHOW_LOCKED: ResultConsumer = ResultConsumer(4)
  }

}
