/*
 * Handles an unlink-wallet result. SUCCESS only runs the action, while any other mode casts the
 * input to CommandError and shows a styled error toast before running the action.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import app.callbacks.NavigationAction2
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.mb.R
import java.io.Serializable

class UnlinkWalletErrorConsumer(
    val action: MNAction,
    val mode: Int
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(o: Any) {
        when (mode) {
            SUCCESS -> {
                action.run()
            }
            else -> {
                val error = o as CommandError

                // The toast text fills a template with the help page link from AppConfig, uses the
                // "error" style and attaches NavigationAction2.HELP_ACTION. The error's own
                // message is not shown.
                ToastUtil.showStyle(
                    MNString.fromStringRes(
                        R.string.unlink_wallet_error_template,
                        AppConfig.getHelpPageLink()
                    ),
                    "error",
                    NavigationAction2.HELP_ACTION
                )

                action.run()
            }
        }
    }

    companion object {
        const val SUCCESS = 0
        const val FAILURE = 1
    }
}
