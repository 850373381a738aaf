/*
 * Resets one of two targets, picked by the selector, then runs the follow-up action. With 0, it
 * clears a request access model's dirty flag; any other value closes an accordion host.
 */
package app.onboarding.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.models.RequestAccessModel
import com.syrino.android.ui.components.AccordionHostComponent
import java.io.Serializable

class RequestAccessAction(
    val target: Any,
    val action: MNAction,
    val selector: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (selector) {
            0 -> {
                (target as RequestAccessModel).dirty = false
                action.run()
            }
            else -> {
                (target as AccordionHostComponent<*, *>).apply {
                    // The views are removed and the open flag cleared before the closed listener
                    // gets the host, so the listener sees it already closed.
                    childContainer.removeAllViews()
                    accordionOpen = false
                    @Suppress("UNCHECKED_CAST")
                    MNCallback.safeInvoke(closedListener as MNConsumer<Any?>?, this)
                }
                MNCallback.safeInvoke(action)
            }
        }
    }
}
