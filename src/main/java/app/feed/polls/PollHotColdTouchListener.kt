package app.feed.polls

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.extensions.toggleShowInvisible
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.components.polls.PollHotColdComponent
import com.syrino.mb.R
import util.RoundingUtil

/**
 * onTouch command functional listener object that contains behavior for View's onTouchListener of
 * [PollHotColdComponent].
 *
 * @property component [PollHotColdComponent] that is applying this listener.
 * @property anchorView [View] to be used for anchoring touch events.
 * @constructor Creates touch listener with passed in properties.
 */
class PollHotColdTouchListener(val component: PollHotColdComponent, val anchorView: View): View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        with(component) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Stops the feed host from intercepting touches so the scrolling list does not
                    // take over the gesture; ACTION_UP turns interception back on.
                    model.feedHost.toggleHostScrollIntercept(false)
                    showPopupWindow(event.x)
                    isDrag = false
                    val touchPadding = getDimen(R.dimen.pixel_20dp)
                    // The region spans the anchor's width, padded by the 20dp dimension above and
                    // below. A move whose y leaves it counts as a drag.
                    touchRegion = Rect(
                        anchorView.left,
                        anchorView.top - touchPadding,
                        anchorView.right,
                        anchorView.bottom + touchPadding
                    )
                    lastTouchDownTime = TimeKeeper.getInstance().serverTimeMillis
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    // event.y is relative to the touched view, so the anchor's top is added to
                    // compare it in the same coordinates as touchRegion.
                    val yPos = anchorView.top + event.y.toInt()
                    showPopupWindow(event.x)
                    if (touchRegion.contains(anchorView.left, yPos)) { }
                    else {
                        //dragged out of the touch region: hide the balloon
                        isDrag = true
                        binding.balloonImageview.toggleShowInvisible(false, constraintSet)
                        constraintSet.applyTo(binding.root)
                    }
                    return true
                }
                MotionEvent.ACTION_CANCEL -> {
                    model.feedHost.toggleHostScrollIntercept(true)
                    binding.balloonImageview.toggleShowInvisible(false, constraintSet)
                    constraintSet.applyTo(binding.root)
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    model.feedHost.toggleHostScrollIntercept(true)
                    //hide the balloon
                    binding.balloonImageview.toggleShowInvisible(false, constraintSet)
                    constraintSet.applyTo(binding.root)
                    //map the tap's x position onto the vote scale

                    val elapsedTime = TimeKeeper.getInstance().serverTimeMillis - lastTouchDownTime
                    // A vote is sent only if the press lasted more than 300 ms and never left the
                    // region. Quicker taps and drags send nothing.
                    if (elapsedTime > 300L && !isDrag) {
                        // Maps x across the anchor's width onto a 0..9 scale. For example, x = 150
                        // on a 300 px anchor gives 150 / 300 * 9 = 4.5 before
                        // RoundingUtil.roundToInt.
                        val voteValue = RoundingUtil.roundToInt(event.x / anchorView.measuredWidth * 9)
                        val data = ChoiceBodyData()
                        data.value = voteValue
                        voteClickAction?.accept(this, data)
                    }
                    return true
                }
            }
            return false
        }
    }
}
