/*
 * Runs one of two two-argument actions on the stored payload, chosen by opCase: case 0 fetches the
 * app config, and any other value updates a user's introduction text. Arguments are cast to each
 * case's types, so mismatched values throw ClassCastException.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyEditComponent
import java.io.Serializable

class ConfigFetchAndIntro(
    val payload: Any,
    val opCase: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(p0: Any?, p1: Any?) {
        when (opCase) {
            0 -> { /* AppConfig: Config Fetch */
                val handler = payload as SubscriptionHandler
                val onDismiss = p0 as MNAction
                val introAction = p1 as MNConsumer<CommandError>

                // The fetch result goes to ActionChainConsumer case 0, together with onDismiss and
                // introAction.
                AppConfig.fetch(
                    handler,
                    ActionChainConsumer(
                        onDismiss,
                        introAction,
                        0
                    )
                )
            }
            else -> { /* ProfileEditFragment: Update Introduction Text */
                val model = payload as User
                val component = p0 as LegacyEditComponent
                val value = p1 as String
                model.setIntroductionText(value)
            }
        }
    }
}
