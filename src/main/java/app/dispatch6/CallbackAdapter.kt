/*
 * Routes callbacks from several listener interfaces to one untyped owner, casting the owner to the
 * type each callback needs. Player events go to a player listener, a swipe refresh makes a
 * notification fragment fetch its notifications, and a shake can open a bug report with a
 * screenshot. Each callback works only if the adapter was built with an owner of the matching
 * type; otherwise the cast throws ClassCastException.
 */
package app.dispatch6

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.jraska.falcon.Falcon
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.scale
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.features.debug.bugreporter.screens.BugReportDialog
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.legacy.AppModel
import com.syrino.android.presenters.utils.ShakeDetector
import timber.log.Timber

class CallbackAdapter(
    val owner: Any
) : SynchronizationGuard.CriticalSection<Any?>, ListenerSet.IterationFinishedEvent<Any>, ShakeDetector.OnShakeListener,
    SwipeRefreshLayout.OnRefreshListener {

    // Google datatransport's Uploader internals (its shrunk client-metrics reset) stood here
    override fun execute(): Any? = throw IllegalStateException("outside library code, not part of this app")

    /**
     * Wraps the raw flag set in Player.Events, so the listener gets the owner player and the whole
     * batch of fired events in one onEvents call.
     */
    override fun invoke(listener: Any, flags: FlagSet) {
        val player = owner as Player
        (listener as Player.Listener).onEvents(player, Player.Events(flags))
    }

    override fun onRefresh() {
        (owner as NotificationFragment).fetchNotifications()
    }

    override fun onShake(count: Int) {
        val mainActivity = owner as MainActivity

        // Four or more shakes are needed (a count of 3 does nothing), the reporter must be
        // enabled, and no report may be in progress.
        if (AppConfig.enableBugReporter() && count > 3 && !JiraFiler.isFilingBug) {
            // The flag is set before the dialog is shown, so further shakes cannot open a second
            // report while this one is in progress.
            JiraFiler.markFilingBug(true)
            AppModel.getInstance().screenShot =
                Falcon.takeScreenshotBitmap(mainActivity).scale(1000, 1000)

            FragmentNavigator.showDialog(BugReportDialog())
            val backStackNames = arrayListOf<String>()
            // Records each back stack name in order, with unnamed entries as empty strings, so the
            // list matches the logged count.
            for (i in 0 until mainActivity.supportFragmentManager.backStackEntryCount) {
                backStackNames.add(mainActivity.supportFragmentManager.getBackStackEntryAt(i).name ?: String.empty())
            }
            // With two entries "a" and "b", this logs "count = 2, stack: a, b ".
            Timber.d(
                StringBuilder("count = ").append(mainActivity.supportFragmentManager.backStackEntryCount)
                    .append(", stack: ").append(backStackNames.joinToString()).append(' ').toString()
            )
        }
    }
}
