/*
 * Serializable consumer with thirteen shared instances, each naming a UI callback by kind; most
 * handle a failed command or a tapped view model. Every branch except RX casts the received value
 * to the type its caller is expected to pass, so a wrong type throws even in branches that do
 * nothing else. Several error branches only log; the RSVP branch closes the loading dialog and
 * then shows the error with an RSVP back action, and the invite branch shows a toast. The privacy
 * and account branches open the browser or the account settings screen.
 */
package actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import app.callbacks6.ScreenAction
import java.io.Serializable
import timber.log.Timber

class ConsumerSwitch(@JvmField val kind : Int) : MNConsumer<Any?>, Serializable {

    companion object {

        @JvmField val INDICATORS_ERROR = ConsumerSwitch(0)
        @JvmField val TOP_FEED_ERROR = ConsumerSwitch(1)
        @JvmField val CONVERSATION_ERROR = ConsumerSwitch(2)
        @JvmField val CONVERSATION_DETAIL_ERROR = ConsumerSwitch(3)
        @JvmField val RSVP_ERROR = ConsumerSwitch(4)
        @JvmField val INVITE_ERROR = ConsumerSwitch(5)
        @JvmField val LIVE_ERROR = ConsumerSwitch(6)
        @JvmField val PROFILE_BADGE = ConsumerSwitch(7)
        @JvmField val SETTINGS_BUTTON = ConsumerSwitch(8)
        @JvmField val PRIVACY_POLICY = ConsumerSwitch(9)
        @JvmField val ACCOUNT_CLICK = ConsumerSwitch(10)
        @JvmField val RX = ConsumerSwitch(11)
        @JvmField val TITLE_GUTTER = ConsumerSwitch(12)

    }

    override fun acceptThrows(next: Any?) {
        // The when ends in else, so kind 12 and any kind outside 0 to 12 cast the value to
        // IconGutterModel, while RX ignores the value entirely.
        when(kind) {
            INDICATORS_ERROR.kind -> {
                // This branch, like several others, only type-checks the error; a null or
                // differently typed value throws here.
                next as CommandError
                Timber.w("Failed to fetch indicators!")
            }
            //0
            TOP_FEED_ERROR.kind -> {
                next as CommandError
                // Network.current() is read when the failure is handled, so the logged name is
                // whichever network is current at that moment, not when the request started.
                Timber.w("Failed fetching top feed IDs for the current Network: '" + Network.current().name + "'")
            }
            //1
            CONVERSATION_ERROR.kind -> Timber.w("Could not fetch overflowed message: " + (next as CommandError).message)
            //2
            CONVERSATION_DETAIL_ERROR.kind -> next as CommandError
            //3
            RSVP_ERROR.kind -> {
                val error = next as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error, ScreenAction.RSVP_BACK)
            }
            //4
            INVITE_ERROR.kind -> ToastUtil.showError(next as CommandError)
            //5
            LIVE_ERROR.kind -> next as CommandError
            //6
            PROFILE_BADGE.kind -> next as BadgeModel
            //7
            SETTINGS_BUTTON.kind -> next as LegacyButtonModel
            //8
            PRIVACY_POLICY.kind -> {
                next as NavigationButtonModel
                AppUtil.launchBrowser(AppConfig.getPrivacyPolicyLink())
            }
            //9
            ACCOUNT_CLICK.kind -> {
                next as NavigationButtonModel
                Timber.d("Account Clicked")
                SettingsAccountFragment().show()
            }
            //10
            RX.kind -> {}
            //11
            else -> next as IconGutterModel
            //12
        }
    }
}
