/*
 * Maps a fixed integer index to one of eight UI reactions: opening a profile, a post, the
 * deactivation screen or account-management onboarding, or logging and reporting failures. An
 * instance holds nothing but its index, which makes it Serializable, and the companion keeps one
 * shared instance for each index from 0 to 7. accept routes each call through
 * ConsumerBridge.dispatch, while acceptThrows holds the switch that casts the incoming value to
 * the type its branch expects.
 */
package app.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.onboarding.component.SignedInAsModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch4.ConsumerBridge
import java.io.Serializable
import timber.log.Timber

/**
 * Stateless consumer; [serializedIndex] selects which callback runs.
 */
class ActionConsumer constructor(
    val serializedIndex: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * The switch does not run here; this consumer and the value are passed on to
     * ConsumerBridge.dispatch.
     */
    override fun accept(t: Any?): Unit = ConsumerBridge.dispatch(this, t)

    /**
     * Each branch casts t to the type its callers supply, so a value of another type throws
     * ClassCastException, and so does a null t under these non-nullable casts.
     */
    override fun acceptThrows(t: Any?) {
        when (serializedIndex) {
            0 -> {
                val context = t as PersonGutterModel
                // The person's id is read with !!, so a gutter model with no person throws
                // NullPointerException before any fragment is created.
                ProfileFragment
                    .createForUser(context.person!!.id)
                    .show()
            }
            1 -> {
                val context = t as CommandError
                // Logs a fixed warning; the error's message is not included.
                Timber.w("Failed to fetch next page")
            }
            2 -> {
                val t1 = t as LegacyButtonModel
                PostFragment.create().show()
            }
            3 -> {
                val context = t as BadgeModel
            }
            4 -> {
                val context = t as CommandError
                // The failure is logged first, then shown as a contextual error, and the loading
                // dialog is closed last.
                Timber.e("Failed to commit the user changes: ${context.message}")
                DialogUtil.showBoostContextualError(context)
                LoadingDialog.close()
            }
            5 -> {
                val t1 = t as LegacyButtonModel
            }
            6 -> {
                val t1 = t as NavigationButtonModel
                Timber.d("Account Deactivation Clicked")
                // create() may return null, in which case nothing is shown.
                SettingsLeaveFragment.create()?.show()
            }
            else -> {
                // Every index other than 0 to 6 lands here, including 7 (openAccountManagement).
                val t1 = t as SignedInAsModel
                Onboarding.navigator
                    .beginStrategy(OnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
        }
    }

    /**
     * One shared instance per index; because the index is the only state, two instances with the
     * same index behave the same.
     */
    companion object {
        @JvmField
        val openProfile = ActionConsumer(0)

        @JvmField
        val logFetchFailure = ActionConsumer(1)

        @JvmField
        val openPost = ActionConsumer(2)

        @JvmField
        val ignoreBaseProfile = ActionConsumer(3)

        @JvmField
        val logEditFailure = ActionConsumer(4)

        @JvmField
        val ignoreSettings = ActionConsumer(5)

        @JvmField
        val openDeactivation = ActionConsumer(6)

        @JvmField
        val openAccountManagement = ActionConsumer(7)
    }
}
