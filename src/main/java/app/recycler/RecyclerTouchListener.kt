/*
 * Turns raw touches on a recycler into scroll start and stop callbacks on the model, and always
 * hands each event on to the recycler. The last touch point and the touchIntercepting flag live on
 * the component, so they persist between events. DOWN records the point, and MOVE past a threshold
 * sets the flag and reports a direction. UP or CANCEL clears both and reports the stop.
 */
package app.recycler

import android.view.MotionEvent
import android.view.View
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.extensions.isApproxZero
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.views.recycler.MNRecyclerView
import kotlin.math.abs

class RecyclerTouchListener
(
    val component: RecyclerComponent,
    val recycler: MNRecyclerView
) : View.OnTouchListener
{
    override fun onTouch(
        view: View?,
        event: MotionEvent
    ): Boolean
    {
        // When neither callback is set, no tracking state changes and the event goes straight to
        // the recycler.
        if ((component.model as RecyclerModel).onStartScroll != null ||
            component.model.onStopScroll != null)
        {
            when (event.action)
            {
                MotionEvent.ACTION_DOWN ->
                {
                    component.lastTouchX = event.x
                    component.lastTouchY = event.y
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL ->
                {
                    // Zero serves as the "no point recorded" marker, which the MOVE branch tests
                    // with isApproxZero.
                    component.lastTouchX = 0f
                    component.lastTouchY = 0f

                    // onStopScroll fires at most once per gesture, and only after a start was
                    // reported.
                    if (component.touchIntercepting)
                    {
                        component.touchIntercepting = false
                        component.model.onStopScroll?.run()
                    }
                }
                MotionEvent.ACTION_MOVE ->
                {
                    if (!component.touchIntercepting)
                    {
                        // If either stored coordinate is near zero, the current position is stored
                        // instead of measuring a delta. A touch that really begins at x 0 is
                        // handled the same way.
                        if (!component.lastTouchX.isApproxZero() &&
                            !component.lastTouchY.isApproxZero())
                        {
                            // Deltas are previous minus current, so a finger moving up by 15px
                            // gives dY = 15.
                            val dX = component.lastTouchX - event.x
                            val dY = component.lastTouchY - event.y

                            // Movement beyond 10px on either axis counts as the start of a scroll
                            if (abs(dX) > 10f || abs(dY) > 10f)
                            {
                                component.touchIntercepting = true

                                val scrollDirection =
                                    ScrollDirection.getDirectionFromDeltas(dX, dY)

                                (component.model as RecyclerModel).onStartScroll?.accept(scrollDirection)
                                // Re-basing the point after the start is reported keeps later
                                // deltas relative to this event.
                                component.lastTouchX = event.x
                                component.lastTouchY = event.y
                            }
                        }
                        else
                        {
                            component.lastTouchX = event.x
                            component.lastTouchY = event.y
                        }
                    }
                    return recycler.onTouchEvent(event)
                }
            }
        }
        return recycler.onTouchEvent(event)
    }
}
