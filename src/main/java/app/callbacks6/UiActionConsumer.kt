/*
 * Holds shared reactions to UI events and command errors that need no callback, exposed as
 * thirteen prebuilt instances that differ only in kind. acceptThrows sends the value to one
 * handler, which casts it to the type it expects, and a value of another type throws
 * ClassCastException. Error handlers close loading dialogs, show an error dialog or screen, or
 * log. Two handlers navigate to onboarding or open a browser, and the rest only perform the cast.
 */
package app.callbacks6

import android.view.animation.Animation
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber

/** Stateless consumer; [kind] selects which handling is applied to the incoming value. */
class UiActionConsumer(
    @JvmField val kind: Int
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(t: Any) {
        // Kinds 0 to 11 match exactly, and 12 or any other value falls to the more-menu handler.
        when (kind) {
            0 -> consumeShowMaintenanceError(t)
            1 -> consumeShowMoveError(t)
            2 -> consumeLogPreviewError(t)
            3 -> consumeShowDeleteError(t)
            4 -> consumeShowFlexError(t)
            5 -> consumeIgnoreChimeMeeting(t)
            6 -> consumeStartSignUp(t)
            7 -> consumeIgnorePrice(t)
            8 -> consumeIgnoreSettingsButton(t)
            9 -> consumeOpenReportProblem(t)
            10 -> consumeIgnoreAvatar(t)
            11 -> consumeIgnoreAnimation(t)
            else -> consumeIgnoreMoreMenu(t)
        }
    }

    private fun consumeShowMaintenanceError(t: Any) {
        val errorMessage = t as String
        AppUtil.closeGlobalLoadingDialogs()
        // A blank message, whether empty or whitespace only, falls back to the maintenance string
        // resource; otherwise the given text is shown, and the error screen offers RELAUNCH.
        FragmentNavigator.showFragment(
            ErrorFragment.create(if (!errorMessage.isBlank()) MNString.fromString(errorMessage) else MNString.fromStringRes(R.string.error_maintenance), ErrorFragment.ResolutionAction.RELAUNCH)
        )
    }

    private fun consumeShowMoveError(t: Any) {
        val error = t as CommandError
        LoadingDialog.close()
        DialogUtil.showError(error)
    }

    private fun consumeLogPreviewError(t: Any) {
        val error = t as CommandError
        // The error only goes to the debug log, and nothing is shown to the user.
        Timber.d(error)
    }

    private fun consumeShowDeleteError(t: Any) {
        val error = t as CommandError
        Timber.e("Failed to delete comment: " + error.message)
        DialogUtil.showError(error)
    }

    private fun consumeShowFlexError(t: Any) {
        val error = t as CommandError
        DialogUtil.showError(error)
    }

    /**
     * Only the cast runs, so meeting data is dropped and anything else throws.
     */
    private fun consumeIgnoreChimeMeeting(t: Any) {
        val meetingData = t as ChimeMeetingData
    }

    private fun consumeStartSignUp(t: Any) {
        val textModel = t as TextModel
        // The TextModel is only type-checked, and sign-up starts the NETWORK_SIGN_UP onboarding
        // strategy whatever its contents.
        Onboarding.navigator.beginStrategy(OnboardingStrategy.NETWORK_SIGN_UP)
    }

    private fun consumeIgnorePrice(t: Any) {
        val priceModel = t as PriceModel
    }

    private fun consumeIgnoreSettingsButton(t: Any) {
        val buttonModel = t as LegacyButtonModel
    }

    private fun consumeOpenReportProblem(t: Any) {
        val buttonModel = t as LegacyButtonModel
        // The button model is not read, and the link is fetched from AppConfig each time the
        // action runs.
        AppUtil.launchBrowser(AppConfig.getReportProblemLink())
    }

    private fun consumeIgnoreAvatar(t: Any) {
        val avatar = t as AvatarGutterModel
    }

    private fun consumeIgnoreAnimation(t: Any) {
        val animation = t as Animation
    }

    private fun consumeIgnoreMoreMenu(t: Any) {
        // Kind 12 and any unmatched kind end here, where only the MoreMenuResult cast runs.
        val result = t as MoreMenuResult
    }

    /**
     * One shared instance for each kind from 0 through 12; each carries only its kind, so one
     * instance can serve every caller.
     */
    companion object {
        @JvmField val MAINTENANCE_ERROR = UiActionConsumer(0)
        @JvmField val MOVE_POST_ERROR = UiActionConsumer(1)
        @JvmField val PREVIEW_ERROR = UiActionConsumer(2)
        @JvmField val DELETE_COMMENT_ERROR = UiActionConsumer(3)
        @JvmField val FLEX_SPACE_ERROR = UiActionConsumer(4)
        @JvmField val CHIME_MEETING = UiActionConsumer(5)
        @JvmField val START_SIGN_UP = UiActionConsumer(6)
        @JvmField val PRICE = UiActionConsumer(7)
        @JvmField val SETTINGS_BUTTON = UiActionConsumer(8)
        @JvmField val REPORT_PROBLEM = UiActionConsumer(9)
        @JvmField val AVATAR = UiActionConsumer(10)
        @JvmField val ANIMATION = UiActionConsumer(11)
        @JvmField val MORE_MENU = UiActionConsumer(12)
    }
}
