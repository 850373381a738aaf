/*
 * Sends a view click to the target chosen by the type code given at construction. It casts the
 * target to the matching component and invokes that component's click callback. The code and the
 * target must be paired correctly, or the cast fails at click time.
 */
package app.ui.listeners4

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

class ClickRouter(private val target: Any, private val type: Int) : View.OnClickListener {
    companion object {
        private const val TYPE_SHUTTER  = 0
        private const val TYPE_RUNNABLE = 1
        private const val TYPE_HTML     = 2
        /**
         * Any code outside 0 to 3 falls to the else branch, which treats the target as a
         * FullComponentFragment.
         */
        private const val TYPE_HEADER   = 3
    }

    override fun onClick(v: View) {
        when (type) {
            TYPE_HEADER -> {
                val header = target as DynamicTitleHeaderComponent
                // This callback is invoked directly, while the other branches go through
                // MNCallback.safeInvoke.
                header.onHeaderClick.accept(header)
            }
            TYPE_HTML   -> {
                val htmlComp = target as HtmlBlocksComponent
                Timber.d("See More Clicked")
                MNCallback.safeInvoke(htmlComp.moreClickListener, htmlComp)
            }
            TYPE_RUNNABLE -> (target as MNAction).run()
            TYPE_SHUTTER -> {
                val comp = target as CameraControlComponent
                // Clicks are dropped without logging while the camera control is disabled.
                if (comp.model.isEnabled) {
                    Timber.d("Shutter Button Clicked")
                    MNCallback.safeInvoke(comp.onShutterClick, comp)
                }
            }
            else -> MNCallback.safeInvoke((target as FullComponentFragment).bodyClickListener)
        }
    }
}
