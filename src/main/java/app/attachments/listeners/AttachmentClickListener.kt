/*
 * Click listener that runs an optional action, with mode deciding how a missing action is treated.
 */
package app.attachments.listeners

import android.view.View
import com.syrino.android.app.callbacks.MNAction

class AttachmentClickListener(
    private val clickAction: MNAction?,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // In mode 0 the action must be present; a null action throws NullPointerException
                // at click time, while other modes skip it.
                clickAction!!.run()
            }
            else -> {
                if (clickAction != null) {
                    clickAction.run()
                }
            }
        }
    }
}
