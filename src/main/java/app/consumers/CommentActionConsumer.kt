/*
 * Completes a comment request. SUCCESS expects CommentData and runs the action, while any other
 * mode expects a CommandError.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CommentData
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class CommentActionConsumer(
    val action: MNAction,
    val mode: Int
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(o: Any) {
        when (mode) {
            SUCCESS -> {
                val data = o as CommentData
                action.run()
            }
            else -> {
                // On failure the error dialog is shown before the action runs, the reverse of the
                // order in ActionButtonConsumer and MultiModeActionConsumer.
                val error = o as CommandError
                DialogUtil.showError(error)
                action.run()
            }
        }
    }

    companion object {
        const val SUCCESS = 0
        const val FAILURE = 1
    }
}
