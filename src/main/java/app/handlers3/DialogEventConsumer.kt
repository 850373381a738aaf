package app.handlers3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * The default consumer of background space and live-member fetches: results need nothing more
 * and a CommandError is only logged. errorWithClose is for requests that show the dark loading
 * dialog: it closes the dialog before the error is shown.
 */
object DialogEventConsumer : MNConsumer<Any?>, Serializable {

    val listUpdate: DialogEventConsumer get() = this

    @JvmField
    val errorWithClose: MNConsumer<Any?> = ErrorWithClose()

    override fun acceptThrows(value: Any?) {
        if (value is CommandError) {
            Timber.w("Background fetch failed: %s", value.message)
        }
    }

    private class ErrorWithClose : MNConsumer<Any?>, Serializable {
        override fun acceptThrows(value: Any?) {
            LoadingDialog.close()
            DialogUtil.showError(value as CommandError)
        }
    }
}
