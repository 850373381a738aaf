package debugview

import android.view.MotionEvent
import android.view.View
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.ui.views.CustomTextView

/**
 * Lets the debug log overlay (DebugHelper.initDebugView) be dragged around the screen: a press
 * records where the finger holds the view, and each move places the view under the finger.
 */
class LogViewTouchListener(private val logView: CustomTextView) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                DebugHelper.dragOffsetX = logView.x - event.rawX
                DebugHelper.dragOffsetY = logView.y - event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                logView.x = event.rawX + DebugHelper.dragOffsetX
                logView.y = event.rawY + DebugHelper.dragOffsetY
            }
            else -> return false
        }
        return true
    }
}
