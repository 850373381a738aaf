/*
 * Routes several callback interfaces to one target object, chosen by the kind code given at
 * construction. As a responder, kind 1 runs a ReadyToGoFragment's dismiss action, kind 2 asks a
 * WebFragment to handle the back button, and any other kind passes the argument to an integer
 * consumer. All three return true. As a marker listener it moves a PollHotColdComponent's marker
 * line, and as a supplier it calls the target as a callable.
 */
package app.feed.polls

import app.callbacks5.ResponseConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.features.feed.components.polls.PollHotColdComponent
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.ui.views.ChartView
import com.syrino.mb.R
import org.apache.commons.lang3.function.FailableCallable
import org.apache.commons.lang3.function.FailableSupplier

class MarkerDispatcher (
    val target: Any,
    val kind: Int
): ChartView.OnMarkerRenderEventListener, MNResponder<Any?, Any?>, FailableSupplier<Any?, Throwable> {
    override fun accept(p0: Any?): Any? = when(kind) {
        1 -> {
            (target as ReadyToGoFragment)._dismiss.run()
            true
        }
        2 -> {
            (target as WebFragment).jsFunctions.handleBackButton(
                ResponseConsumer(target, 12)
            )
            true
        }
        else -> {
            (target as MNConsumer<Int?>).accept(p0 as Int?)
            true
        }
    }

    override fun onRenderMarker(markerColor: Int, position: Int) {
        (target as PollHotColdComponent).let {
            it.binding.markerLine.setBackgroundColor(markerColor)
            // The bias centres the marker in one of ten slots. For example, position 4 gives (4 +
            // 0.5) / 10 = 0.45.
            it.constraintSet.setHorizontalBias(
                R.id.marker_line,
                (position + .5f) / 10
            )
            it.constraintSet.applyTo(it.binding.root)
        }
    }

    override fun get() = (target as FailableCallable<Any?, Throwable>).call()

}
