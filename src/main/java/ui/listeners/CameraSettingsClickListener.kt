package ui.listeners

import android.view.View
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.settings.components.SettingsEditComponent
import timber.log.Timber

/** Click handler shared by several views; [__descriptor] selects the action run on [target]. */
class CameraSettingsClickListener(
    val target: Any,
    val __descriptor: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any value above 2 takes the final branch and its cast.
        when (__descriptor) {
            // exoplayer-ui's StyledPlayerControlView internals (shrunk class b_2's click handler) stood here
            0 -> throw IllegalStateException("outside library code, not part of this app")
            1 -> {
                val component = target as CameraControlComponent
                // Taps are ignored while the control's model is disabled.
                if (component.model.isEnabled) {
                    Timber.d("Flip Button Clicked")
                    MNCallback.safeInvoke(component.flipClickHandler, component)
                }
            }
            // This only ever leaves edit mode; it never enters it.
            2 -> (target as SettingsEditComponent).collapseEditor(false)
            // the Zoom meeting SDK's internals (MMSessionFilesFragment's shrunk click handler) stood here
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
