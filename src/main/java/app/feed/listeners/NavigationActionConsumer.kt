/*
 * Routes one MNConsumer callback to a behaviour picked by an integer mode, so a single
 * serializable class can stand for several UI handlers. The companion holds one shared instance
 * per mode, and callers pass those instances in. Each branch first casts the argument to the model
 * type its caller delivers, so a mismatched argument fails with ClassCastException before any
 * action runs.
 */
package app.feed.listeners

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import java.io.Serializable
import timber.log.Timber

/**
 * Shared consumer whose [mode] selects which handler runs.
 */
class NavigationActionConsumer(val mode: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Instances hold no state but mode, so these singletons can be shared by any number of views.
     */
    companion object {
        @JvmField val IGNORE = NavigationActionConsumer(0)
        @JvmField val OPEN_DRAWER = NavigationActionConsumer(1)
        @JvmField val SETTINGS_GUTTER = NavigationActionConsumer(2)
        @JvmField val CONTACT_SUPPORT = NavigationActionConsumer(3)
        @JvmField val SEE_MORE = NavigationActionConsumer(4)
        @JvmField val UNUSED = NavigationActionConsumer(5)
    }

    override fun acceptThrows(_p: Any?) {
        when (mode) {
            0 -> {
                val p = _p as StoryModel
            }
            1 -> {
                // The cast accepts null, so the drawer opens even when no gutter model is passed.
                val p = _p as IconGutterModel?
                MBApplication.getMainActivity().openDrawer(true)
            }
            2 -> {
                val p = _p as ButtonGutterModel
            }
            3 -> {
                val p = _p as LegacyButtonModel
                Timber.d("Contact Support Button Clicked")
                // Opens the configured report-a-problem link in a browser.
                AppUtil.launchBrowser(AppConfig.getReportProblemLink())
            }
            4 -> {
                val p = _p as NavigationButtonModel
                Timber.d("See More Clicked")
                // A new notifications list fragment is created on every click, not reused.
                FragmentNavigator.showFragment(SettingsNotificationsListFragment.create())
            }
            else -> {
                val p = _p as Boolean?
            }
        }
    }
}
