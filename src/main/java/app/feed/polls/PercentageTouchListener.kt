/*
 * Turns touches on a percentage poll bar into a vote. Touch down stops the feed host from
 * intercepting scrolls and records the time and the view's bounds on the component. Each move
 * copies the bar's progress into the text view until the finger leaves those bounds vertically.
 * From then on the drag is flagged and the bar is reset. Up and cancel give scrolling back to the
 * host.
 */
package app.feed.polls

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.components.polls.PollPercentageComponent
import com.syrino.android.ui.dialogs.LoadingDialog

class PercentageTouchListener(val component: PollPercentageComponent): View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        with(component) {
            when(event.action) {
                MotionEvent.ACTION_DOWN -> {
                    model.feedHost.toggleHostScrollIntercept(false)
                    isDrag = false
                    lastTouchDownTime = TimeKeeper.getInstance().serverTimeMillis
                    touchRegion = Rect(view.left, view.top, view.right, view.bottom)
                    return false
                }
                MotionEvent.ACTION_MOVE -> {
                    val progress = binding.percentageBar.progress
                    binding.percentageTextview.text = progress.toString()
                    //if they are still in the box
                    val yPos = view.top + event.y.toInt()
                    // The x coordinate passed is view.left, so only the vertical position decides.
                    // Once isDrag is set, every later move also resets the bar to 0.
                    if (!touchRegion.contains(view.left, yPos) || isDrag) {
                        isDrag = true
                        binding.percentageTextview.text = "0"
                        binding.percentageBar.progress = 0
                        return true
                    }
                    return false
                }
                MotionEvent.ACTION_CANCEL -> {
                    model.feedHost.toggleHostScrollIntercept(true)
                    return false
                }
                MotionEvent.ACTION_UP -> {
                    model.feedHost.toggleHostScrollIntercept(true)
                    val elapsedTime = TimeKeeper.getInstance().serverTimeMillis - lastTouchDownTime
                    // A release counts as a vote only after more than 300 ms with no drag. For
                    // example, lifting after 250 ms resets the bar to 0 instead of voting.
                    if (elapsedTime > 300L && !isDrag ) {
                        LoadingDialog.showDark()
                        val data = ChoiceBodyData()
                        data.value = binding.percentageBar.progress
                        voteClickAction?.accept(this, data)
                        return false
                    } else {
                            binding.percentageBar.progress = 0
                    }
                    return true
                }

                else -> return false
            }
        }
    }
}
