package app.handlers

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.composer.component.ComposerComponent

/**
 * Click listener that runs one of two actions, chosen by [caseIndex], against [target].
 */
class SingleClickListener2(
    val target: Any,
    val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (caseIndex) {
            // Any index other than 0 treats the target as an MNAction. The clicked view is never
            // used.
            0 -> (target as ComposerComponent).removeAttachment()
            else -> (target as MNAction).run()
        }
    }
}
