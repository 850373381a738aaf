package ui.listeners

import android.view.View
import com.google.android.exoplayer2.ui.b_2
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.belrozo.videobox.view.mm.MMSessionFilesFragment
import timber.log.Timber

/** Click handler shared by several views; [__descriptor] selects the action run on [target]. */
class CameraSettingsClickListener(
    val target: Any,
    val __descriptor: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any value above 2 takes the final branch and its cast.
        when (__descriptor) {
            0 -> b_2.a(target as b_2, v)
            1 -> {
                val component = target as CameraControlComponent
                // Taps are ignored while the control's model is disabled.
                if (component.model.isEnabled) {
                    Timber.d("Flip Button Clicked")
                    MNCallback.safeInvoke(component.flipClickHandler, component)
                }
            }
            // This only ever leaves edit mode; it never enters it.
            2 -> (target as SettingsEditComponent).setEditMode(false)
            else -> MMSessionFilesFragment.n(target as MMSessionFilesFragment, v)
        }
    }
}
