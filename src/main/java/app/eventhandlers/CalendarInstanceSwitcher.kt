/*
 * Turns a callback whose second argument is a JSON string into calendar data. When that data is
 * non-empty, it shows a dark loading dialog and asks the event to fetch the instance at the data's
 * index for the current fragment. It passes two callbacks built on the composite.
 */
package app.eventhandlers

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.webui.payloads.ReturnToAppCalendarData
import com.syrino.android.data.models.Event
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment

import java.io.Serializable

import app.actions4.DeferredActionTask

import app.consumers5.DispatchConsumer

import timber.log.Timber

class CalendarInstanceSwitcher(
    private val event: Event,
    private val composite: EventComposite
) : MNBiConsumer<Any, Any>, Serializable {

    override fun accept(a0: Any?, a1: Any?) {
        // The first argument is ignored. The second must be a String, or the cast throws before
        // anything is shown.
        val calendarData: ReturnToAppCalendarData = JsonConverter.deserializeRtaCalendarData(a1 as String)

        if(calendarData.isNotEmpty()) {
            Timber.d("Switching to Instance ${calendarData.instanceIndex}")
            LoadingDialog.showDark()
            val currentFragment: MBFragment = FragmentNavigator.getCurrentFragment()
            event.fetchInstance(
                currentFragment,
                calendarData.instanceIndex,
                DeferredActionTask(composite, 5),
                DispatchConsumer(composite, 7)
            )
        }
    }
}
