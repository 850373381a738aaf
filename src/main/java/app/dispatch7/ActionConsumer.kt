/*
 * Callback whose behavior is fixed by the integer kind given at construction. acceptThrows casts
 * the incoming value to the type that kind expects and acts on it, for example closing the loading
 * dialog and toasting a CommandError, showing a conversation fragment, or opening the
 * report-problem link. The companion object holds one shared instance for each kind from 0 to 8,
 * and accept passes every value to ConsumerBridge along with this instance.
 */
package app.dispatch7

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class ActionConsumer(@JvmField val kind: Int) :
    MNConsumer<Any?>, Serializable {
  @Throws(Exception::class)
  override fun acceptThrows(value: Any?) {
    when (kind) {
      0 -> {
        val e = value as CommandError
      }
      5 -> {
        val e = value as CommandError
      }
      // Kind 4 and the else branch run the same steps; a value that is not a CommandError throws
      // on the cast before the dialog closes.
      4 -> {
        val e = value as CommandError
        LoadingDialog.close()
        ToastUtil.showError(e)
      }
      7 -> {
        val buttonModel = value as LegacyButtonModel
        // The link is read from AppConfig on each call.
        AppUtil.launchBrowser(AppConfig.getReportProblemLink())
      }
      3 -> {
        val model = value as MediaAttachmentModel
      }
      6 -> {
        val model = value as NavigationButtonModel
      }
      2 -> {
        val error = value as CommandError
      }
      1 -> {
        val fragment = value as PairConversationDetailFragment
        fragment.show()
      }
      else -> {
        val e = value as CommandError
        LoadingDialog.close()
        ToastUtil.showError(e)
      }
    }
  }

  /**
   * Every kind makes the same ConsumerBridge call, so kind changes only what acceptThrows does.
   */
  override fun accept(value: Any?) {
    when (kind) {
      0 -> ConsumerBridge.accept(this, value)
      1 -> ConsumerBridge.accept(this, value)
      2 -> ConsumerBridge.accept(this, value)
      3 -> ConsumerBridge.accept(this, value)
      4 -> ConsumerBridge.accept(this, value)
      5 -> ConsumerBridge.accept(this, value)
      6 -> ConsumerBridge.accept(this, value)
      7 -> ConsumerBridge.accept(this, value)
      else -> ConsumerBridge.accept(this, value)
    }
  }

  companion object {
    @JvmField
    val IGNORE_ERROR_CALLBACK = ActionConsumer(kind = 0)

    @JvmField
    val OPEN_PAIR_CONVERSATION = ActionConsumer(kind = 1)

    @JvmField
    val REGISTRATION_ERROR_CALLBACK = ActionConsumer(kind = 2)
    @JvmField
    val MEDIA_ATTACHMENT_CALLBACK = ActionConsumer(kind = 3)

    @JvmField
    val SHOW_EVENT_ERROR = ActionConsumer(kind = 4)
    @JvmField
    val DISMISS_ERROR_CALLBACK = ActionConsumer(kind = 5)
    @JvmField
    val OPEN_NAVIGATION_BUTTON = ActionConsumer(kind = 6)
    @JvmField
    val OPEN_REPORT_PROBLEM_LINK = ActionConsumer(kind = 7)
    /**
     * Kind 8 has no branch of its own in acceptThrows and takes the else path.
     */
    @JvmField
    val SHOW_ERROR_DEFAULT = ActionConsumer(kind = 8)
  }
}
