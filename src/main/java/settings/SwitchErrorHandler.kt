/*
 * Handles a failed switch command by logging and showing the error, then clearing the switch's
 * busy state and setting it to the opposite of the stored value.
 */
package settings

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class SwitchErrorHandler(
    val switchModel: SwitchModel,
    val enabled: Boolean
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(error: Any?) {
        val error = error as CommandError
        Timber.w(error)
        DialogUtil.showError(error)
        switchModel.markIdle()
        // With enabled true the switch is set to off, and with enabled false it is set to on.
        switchModel.setToggled(!enabled)
    }
}
