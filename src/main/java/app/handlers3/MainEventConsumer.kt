package app.handlers3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Error consumer of a bundle purchase started under the dark loading dialog: the dialog closes
 * before the error is shown. supportContact opens the report-a-problem page.
 */
object MainEventConsumer : MNConsumer<Any?>, Serializable {

    @JvmField
    val supportContact: MNConsumer<Any?> = SupportContact()

    override fun acceptThrows(value: Any?) {
        LoadingDialog.close()
        DialogUtil.showError(value as CommandError)
    }

    private class SupportContact : MNConsumer<Any?>, Serializable {
        override fun acceptThrows(value: Any?) {
            Timber.d("Contact Support Button Clicked")
            AppUtil.launchBrowser(AppConfig.getReportProblemLink())
        }
    }
}
