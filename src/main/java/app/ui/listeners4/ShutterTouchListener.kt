/*
 * Gives the camera shutter pressed feedback by repainting its circle and button backgrounds when a
 * touch starts, and restoring them when the touch ends.
 */
package app.ui.listeners4

import android.view.MotionEvent
import android.view.View
import com.syrino.android.extensions.paintBackground
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.mb.R

class ShutterTouchListener(private val control: CameraControlComponent) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The pressed colours are restored on ACTION_UP and ACTION_CANCEL.
        when (event.action) {
            //Down
            MotionEvent.ACTION_DOWN -> {
                // Only the primary pointer's down event repaints. Other actions fall into the
                // empty branch.
                control.getBinding().apply {
                    shutterCircle.paintBackground(R.color.white)
                    shutterButton.paintBackground(R.color.color_6)
                }
            }
            //Up
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                control.getBinding().apply {
                    shutterCircle.paintBackground(R.color.grey_6)
                    shutterButton.paintBackground(R.color.white_alpha20)
                }
            }
            else -> {
            }
        }
        // Returning false leaves the event to the view's own handling. If nothing consumes
        // ACTION_DOWN, the later events of that gesture don't arrive here, and the pressed colours
        // stay.
        return false
    }
}
