package app.consumers5

import android.view.View
import app.dispatch5.ActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import timber.log.Timber

/**
 * Shared click listener; [kind] selects which handler runs on [target].
 */
class ViewClickDispatcher(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {

    /**
     * Any kind outside 0..4 falls to the last branch, which throws: it held outside
     * library code. Each kind must be built with its matching target
     * type.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val action = target as MNAction
                action.run()
            }
            1 -> {
                val target = target as CameraControlComponent
                // Clicks on a disabled control are dropped. Nothing is logged and the picker
                // callback is not invoked.
                if (target.model.isEnabled) {
                    Timber.d("Picker Button Clicked")
                    MNCallback.safeInvoke(target.pickerCallback, target)
                }
            }
            2 -> {
                // The model is cast to SettingsEditModel, so any other model type throws here.
                val target = target as SettingsEditComponent
                (target.model as SettingsEditModel).signalEditSave(
                    ActionConsumer(target, 15)
                )
            }
            3 -> {
                val target = target as DynamicTitleHeaderComponent
                // With no tag listener set, the click is ignored.
                target.tagClickListener?.accept(target)
            }
            // Zoom Meeting SDK internals (com.zipow.videobox, its shrunk click handler) stood here
            4 -> throw IllegalStateException("outside library code, not part of this app")
            // Zoom Meeting SDK internals (com.zipow.videobox, its shrunk click handler) stood here
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
