/*
 * Provides eleven shared consumers, each an EventConsumer told apart only by its selector and
 * exposed as a companion field. accept passes the value to ConsumerBridge, and acceptThrows runs
 * the branch that matches the selector.
 */
package app.callbacks3

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

// The selector picks which of the shared handler bodies runs for this instance.
class EventConsumer(@JvmField val selector: Int) : MNConsumer<Any>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(o: Any) {
        when (selector) {
            // Selector 0 ignores the value and only closes the loading dialog.
            0 -> LoadingDialog.close()
            // Selectors 1 to 4 and 6 to 9 accept the value and do nothing with it.
            1 -> {
            }
            2 -> {
            }
            3 -> {
            }
            4 -> {
            }
            // The value is ignored, and the browser opens the report-problem link that AppConfig
            // supplies.
            5 -> AppUtil.launchBrowser(AppConfig.getReportProblemLink())
            6 -> {
            }
            7 -> {
            }
            8 -> {
            }
            9 -> {
            }
            else -> {
                // Selector 10 and any other unmatched value close the loading dialog and then show
                // the value as an error toast, and a value that is not a CommandError throws
                // ClassCastException.
                LoadingDialog.close()
                ToastUtil.showError((o as CommandError))
            }
        }
    }

    override fun accept(o: Any) = ConsumerBridge.dispatch(this, o)

    /**
     * Each field is created once with a fixed selector, and errorToastHandler uses 10, which
     * reaches the else branch.
     */
    companion object {
        @JvmField val closeLoadingHandler = EventConsumer(0)
        @JvmField val videoProgressHandler = EventConsumer(1)
        @JvmField val priceModelHandler = EventConsumer(2)
        @JvmField val badgeModelHandler = EventConsumer(3)
        @JvmField val legacyButtonHandler = EventConsumer(4)
        @JvmField val reportProblemHandler = EventConsumer(5)
        @JvmField val talriNorHandler = EventConsumer(6)
        @JvmField val commandErrorHandler = EventConsumer(7)
        @JvmField val titleGutterHandler = EventConsumer(8)
        @JvmField val placeholderHandler = EventConsumer(9)
        @JvmField val errorToastHandler = EventConsumer(10)
    }
}
