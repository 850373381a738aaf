/*
 * Handles a failed commit of user changes: it logs the CommandError, then closes the loading
 * dialog and shows the error only if the matching flags are set.
 */
package app.actions4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class CommitErrorConsumer(
        val showLoading: Boolean,
        val showError: Boolean
): MNConsumer<Any?>, Serializable {

    override fun acceptThrows(it: Any?) {
        // An argument that is not a CommandError throws ClassCastException before the dialog
        // closes.
        val error = it as CommandError
        Timber.d("Failed to commit user changed to the server: $error")

        if (showLoading) {
            LoadingDialog.close()
        }

        if (showError) {
            DialogUtil.showError(error)
        }
    }
}
