/*
 * Routes a consumer callback to one of four fixed behaviours chosen by the integer kind, with the
 * ready-made instances held in the companion object. accept does not act directly; it passes
 * itself and the argument to ConsumerBridge.acceptWithExceptionHandler, and acceptThrows holds the
 * per-kind behaviour.
 */
package app.settings.consumers

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel

import java.io.Serializable

class ActionConsumer(private val kind: Int) : MNConsumer<Any>, Serializable {
    override fun accept(`object`: Any) {
        ConsumerBridge.acceptWithExceptionHandler(this, `object`)
    }

    @kotlin.Throws(Throwable::class)
    override fun acceptThrows(`object`: Any) {
        // Each branch casts the argument first, so a value of the wrong type throws
        // ClassCastException even in the branches that do nothing else.
        when (kind) {
            0 -> `object` as CommandError
            1 -> `object` as LegacyButtonModel
            2 -> {
                `object` as NavigationButtonModel
                AppUtil.launchBrowser(AppConfig.getReportProblemLink())
            }
            else -> {
                // Every kind other than 0, 1 or 2 lands here, which in the companion is only kind
                // 3, WELCOME_CHECKLIST.
                `object` as IconGutterModel
                WebUiNavigator.inNetwork().talriNor().show()
            }
        }
    }

    companion object {
        @JvmField
        val SETTINGS_BUTTON: ActionConsumer = ActionConsumer(1)
        @JvmField
        val REPORT_PROBLEM: ActionConsumer = ActionConsumer(2)
        @JvmField
        val WELCOME_CHECKLIST: ActionConsumer = ActionConsumer(3)

        /**
         * Kind 0 only casts its argument to CommandError, so an error passed to this instance is
         * accepted and dropped.
         */
        @JvmField
        val ERROR_IGNORER: ActionConsumer = ActionConsumer(0)
    }
}
