/*
 * Provides reusable MNConsumer instances for UI events, one per caseIndex, exposed as named
 * companion constants. Every case casts the value, so a value of the wrong type throws
 * ClassCastException. Some cases then act: opening the drawer, sending an analytics event and
 * going back, showing notification settings, showing an error dialog, opening the privacy policy
 * in a browser, or logging an error. The other cases drop the value.
 */
package app.callbacks6

import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class UiEventConsumer(
    val caseIndex: Int
) : Serializable, MNConsumer<Any> {
    @Throws(Throwable::class)
    override fun acceptThrows(value: Any) {
        when(caseIndex) {
            0 -> run {
                value as Boolean
                Unit
            }
            1 -> run {
                value as IconGutterModel
                // The model is unused; the drawer is opened on the main activity fetched from
                // MBApplication.
                MBApplication.getMainActivity().openDrawer(true)
                Unit
            }
            2 -> run {
                value as LegacyButtonModel
                // The analytics event, tagged with the id of Network.current(), is sent before
                // back navigation is handled.
                Analytics.sendSpaceEvent("clicked invitee welcome modal dismiss button", "click", "button", "clicked_invitee_welcome_dismiss", Network.current().id)
                FragmentNavigator.handleBackPressed()
                Unit
            }
            3 -> run {
                value as ChimeMeetingData
                Unit
            }
            4 -> run {
                value as IconGutterModel
                // A new SettingsNotificationsFragment is created and shown on each call.
                SettingsNotificationsFragment.create().show()
                Unit
            }
            5 -> run {
                value as DeepLinkResult
                Unit
            }
            6 -> run {
                DialogUtil.showError(value as CommandError)
                Unit
            }
            7 -> run {
                value as LegacyButtonModel
                Unit
            }
            8 -> run {
                value as TextModel
                // The text model is unused; the link comes from AppConfig.
                AppUtil.launchBrowser(AppConfig.privacyPolicyLink)
                Unit
            }
            9 -> run {
                value as IconGutterModel
                Unit
            }
            else -> run {
                val data = value as CommandError
                // The error is only logged at debug level; nothing is shown to the user.
                Timber.Forest.d(data)
            }
        }
    }

    /**
     * LOG_ERROR uses index 10, which reaches the else branch, as any larger index would.
     */
    companion object {
        @JvmField val BOOLEAN_IGNORED = UiEventConsumer(0)
        @JvmField val OPEN_DRAWER = UiEventConsumer(1)
        @JvmField val DISMISS_WELCOME = UiEventConsumer(2)
        @JvmField val CHIME_MEETING_IGNORED = UiEventConsumer(3)
        @JvmField val OPEN_NOTIFICATION_SETTINGS = UiEventConsumer(4)
        @JvmField val DEEP_LINK_IGNORED = UiEventConsumer(5)
        @JvmField val SHOW_ERROR_DIALOG = UiEventConsumer(6)
        @JvmField val SETTINGS_BUTTON_IGNORED = UiEventConsumer(7)
        @JvmField val OPEN_PRIVACY_POLICY = UiEventConsumer(8)
        @JvmField val TITLE_GUTTER_IGNORED = UiEventConsumer(9)
        @JvmField val LOG_ERROR = UiEventConsumer(10)
    }
}
